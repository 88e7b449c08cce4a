/*
 * Logs in again with a stored user name and token by posting them, with device id and IP, to
 * /fastLogin on the login host. The server error code goes to the inherited mCode, the data is
 * kept for getRespLoginData, and login returns what getCodeBase gives.
 */
package com.bw.bradaza.gcsdk.remote;

import com.bw.bradaza.gcsdk.model.GcQuickLoginReq;
import com.bw.bradaza.gcsdk.model.GcQuickLoginResp;
import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.remote.BaseLite;
import com.bw.bradaza.lite.util.SDKHelper;

public class GcQuickLoginLite extends BaseLite {
	
	private final static String uri = "/fastLogin";
	
	String respLoginData;
		
	/**
	 * 上次游戏登录的用户登录游戏
	 * @return 错误码
	 * @throws Exception
	 */
	public int login(String gcUserName, String gcToken) throws Exception {
		GcQuickLoginReq req = new GcQuickLoginReq();
		req.setDeviceId(SDKHelper.getDeviceId());
		req.setGcUserName(gcUserName);
		req.setGcToken(gcToken);
		req.setIp(SDKHelper.getIp());

		String url = GcSdkLite.getInstance().getLoginHost() + uri;
		GcQuickLoginResp resp = (GcQuickLoginResp) doHttpPost(url, req, GcQuickLoginResp.class, 0); //使用具体的返回结构体
		
		mCode = resp.getErrCode();
		// Replaced on each call and read later through getRespLoginData.
		respLoginData = resp.getData();
		
		return getCodeBase();
	}
	
	/**
	 * 获取服务器返回数据
	 * @return
	 */
	public String getRespLoginData() {
		return respLoginData;
	}

}
