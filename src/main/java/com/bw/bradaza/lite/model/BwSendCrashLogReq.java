/*
 * Holds one crash-log JSONObject on top of CommnReq. Unlike appData, this field starts as null.
 */
package com.bw.bradaza.lite.model;

import org.json.JSONObject;

public class BwSendCrashLogReq extends CommnReq {
	private JSONObject crashLog;

	public JSONObject getCrashLog() {
		return crashLog;
	}

	public void setCrashLog(JSONObject crashLog) {
		this.crashLog = crashLog;
	}
	
}
