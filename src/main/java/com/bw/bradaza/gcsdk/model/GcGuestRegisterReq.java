/*
 * Request bean for a guest registration. It adds deviceId and ip to CommnReq's fields.
 */
package com.bw.bradaza.gcsdk.model;

import com.bw.bradaza.lite.model.CommnReq;

public class GcGuestRegisterReq extends CommnReq {
	private String deviceId;
	private String ip;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
