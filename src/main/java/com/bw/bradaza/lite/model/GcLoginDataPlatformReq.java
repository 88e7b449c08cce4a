/*
 * Adds the open id to GcCheckPictureReq's user, role, server and device fields.
 */
package com.bw.bradaza.lite.model;

public class GcLoginDataPlatformReq extends GcCheckPictureReq {
	private String gcOpenId;

	public String getGcOpenId() {
		return gcOpenId;
	}

	public void setGcOpenId(String gcOpenId) {
		this.gcOpenId = gcOpenId;
	}
}
