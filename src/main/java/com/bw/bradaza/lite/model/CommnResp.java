/*
 * Base of the reply beans. RequestSerializer.fromJson fills errCode, msg and data through the
 * setters and leaves errCode at 0 when the key is missing or null; LogUploader counts errCode 0 as
 * accepted.
 */
package com.bw.bradaza.lite.model;

public class CommnResp {
	private int errCode;
	private String msg;
	private String data;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
