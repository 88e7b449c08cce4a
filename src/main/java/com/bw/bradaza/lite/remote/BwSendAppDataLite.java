/*
 * Uploads application data by wrapping a JSONObject in a BwSendAppDataReq and posting it to
 * crashUrl plus /package with key type 0, so the log-switch check in doHttpPost does not apply. It
 * returns the response's error code.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.model.BwSendAppDataReq;
import com.bw.bradaza.lite.model.BwSendAppDataResp;

import org.json.JSONObject;

/**
 * 应用数据发送（该接口需要加密）
 *
 */
public class BwSendAppDataLite extends BaseLite {
	private static final String uri = "/package";
	
	public int sendAppData(String crashUrl, JSONObject appdataObject) throws Exception {
		BwSendAppDataReq req = new BwSendAppDataReq();
		
		req.setAppData(appdataObject);
				
		BwSendAppDataResp appDataResp = (BwSendAppDataResp) doHttpPost(crashUrl + uri
				, req, BwSendAppDataResp.class, 0);
		
		mCode = appDataResp.getErrCode();
		mMsg = appDataResp.getMsg();
		
		return getCodeBase();
	}
}
