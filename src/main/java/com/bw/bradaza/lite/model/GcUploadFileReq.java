/*
 * Adds a file URL to every field of GcLoginDataPlatformReq.
 */
package com.bw.bradaza.lite.model;

public class GcUploadFileReq extends GcLoginDataPlatformReq {
	private String fileUrl;

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
}
