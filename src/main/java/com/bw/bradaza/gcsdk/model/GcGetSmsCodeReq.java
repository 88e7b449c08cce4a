/*
 * Request bean with only a phone number, which RequestSerializer.toJson writes as phoneNum.
 */
package com.bw.bradaza.gcsdk.model;

import com.bw.bradaza.lite.model.CommnReq;

public class GcGetSmsCodeReq extends CommnReq {
	private String phoneNum;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
