/*
 * Logout request bean carrying the channel user id and channel type, the device id and ip.
 * RequestSerializer.toJson writes them under the same names.
 */
package com.bw.bradaza.lite.model;

public class BwLogoutReq extends CommnReq {
	private String channelUserId;
	private String channelType;
	private String deviceId;
	private String ip;

	public String getChannelUserId() {
		return channelUserId;
	}

	public void setChannelUserId(String channelUserId) {
		this.channelUserId = channelUserId;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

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
