/*
 * Request bean for a login by user name and password. RequestSerializer.toJson writes its fields
 * as deviceId, gcUserName, password and ip, next to CommnReq's.
 */
package com.bw.bradaza.gcsdk.model;

import com.bw.bradaza.lite.model.CommnReq;

public class GcAccountLoginReq extends CommnReq {
	private String deviceId;
	private String gcUserName;
	private String password;
	private String ip;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getGcUserName() {
		return gcUserName;
	}

	public void setGcUserName(String gcUserName) {
		this.gcUserName = gcUserName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
