/*
 * Serves as the base of every request model. It provides getters for the SDK version and platform,
 * which are constants, and for the game id, channel id, sign and game version, which are read from
 * the GcSdkLite singleton. It has no fields or setters, so a request always reflects whatever
 * GcSdkLite holds at the moment it is read.
 */
package com.bw.bradaza.lite.model;

import com.bw.bradaza.lite.GcSdkLite;

public class CommnReq {
	
	/**
	 * Gsdk Lite版本号
	 */
	public String getGcSdk_Lite_Version(){
		return "0.0.1";
	}
	
	
	/**
	 * Each of these getters calls GcSdkLite.getInstance() again instead of caching the result.
	 */
	public String getGameId(){
		return GcSdkLite.getInstance().getGameId();
	}
	
	public  String getChannelId(){
		return GcSdkLite.getInstance().getChannelId();
	}
	
	public String getSign(){
		return  GcSdkLite.getInstance().getSign();
	}
	
	/**
	 * 游戏版本号
	 */
	public String getGameVersion() {
		return GcSdkLite.getInstance().getGameVersion();
	}
	
	/**
     * 取得平台
     * @return 平台
     */
    public String getPlatform(){
    	return "Android";
    }

}
