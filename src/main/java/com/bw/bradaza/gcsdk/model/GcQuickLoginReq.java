/*
 * Carries the quick-login fields (device id, user name, token and IP) as plain properties added to
 * those of CommnReq. GcQuickLoginLite fills one and posts it.
 */
package com.bw.bradaza.gcsdk.model;

import com.bw.bradaza.lite.model.CommnReq;

public class GcQuickLoginReq extends CommnReq{
	
	//设备号
	private String deviceId;
	
	//用户标识
	private String gcUserName;
	
	//游戏平台token
	private String gcToken;
	
	//ip
	private String ip;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getGcToken() {
		return gcToken;
	}

	public void setGcToken(String gcToken) {
		this.gcToken = gcToken;
	}
	
	public String getGcUserName() {
		return gcUserName;
	}

	public void setGcUserName(String gcUserName) {
		this.gcUserName = gcUserName;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
	
}
