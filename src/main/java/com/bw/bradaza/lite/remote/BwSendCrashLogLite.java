/*
 * Uploads a crash log by wrapping the JSONObject in a BwSendCrashLogReq and posting it to crashUrl
 * plus /crash with key type 0, bypassing the log-switch check. It then copies the reply's code and
 * message and returns the code.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.model.BwSendCrashLogReq;
import com.bw.bradaza.lite.model.BwSendCrashLogResp;

import org.json.JSONObject;

/**
 * 错误日志数据发送（该接口需要加密）
 *
 */
public class BwSendCrashLogLite extends BaseLite {
	private static final String uri = "/crash";
	
	public int sendCrashLog(String crashUrl, JSONObject crashLogObject) throws Exception {
		BwSendCrashLogReq req = new BwSendCrashLogReq();
		
		req.setCrashLog(crashLogObject);
				
		BwSendCrashLogResp crashLogResp = (BwSendCrashLogResp) doHttpPost(crashUrl + uri
				, req, BwSendCrashLogResp.class, 0);
		
		mCode = crashLogResp.getErrCode();
		mMsg = crashLogResp.getMsg();
		
		return getCodeBase();
	}
}
