/*
 * Request bean with user name, role id, server id and device id. GcLoginDataPlatformReq and
 * GcUploadFileReq extend it, so every getter here also writes a key for them.
 */
package com.bw.bradaza.lite.model;

public class GcCheckPictureReq extends CommnReq {
	private String gcUserName;
	private String roleId;
	private String serverId;
	private String deviceId;

	public String getGcUserName() {
		return gcUserName;
	}

	public void setGcUserName(String gcUserName) {
		this.gcUserName = gcUserName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
