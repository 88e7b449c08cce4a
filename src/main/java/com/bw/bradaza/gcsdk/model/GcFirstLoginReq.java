/*
 * Request bean adding a device id, phone number, message code and ip to CommnReq.
 * RequestSerializer.toJson writes them as deviceId, phoneNum, messageCode and ip.
 */
package com.bw.bradaza.gcsdk.model;

import com.bw.bradaza.lite.model.CommnReq;

public class GcFirstLoginReq extends CommnReq {
	private String deviceId;
	private String phoneNum;
	private String messageCode;
	private String ip;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
