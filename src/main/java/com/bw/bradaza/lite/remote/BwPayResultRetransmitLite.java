/*
 * Resends a payment result by posting an already-built request string to the given host through
 * the string overload of doHttpPost, which adds a _t time parameter. It then stores the response's
 * code, message and data.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.model.PayResultRetransmitResp;

public class BwPayResultRetransmitLite extends BaseLite {
	String payResultRetransmit;
	public int retransmit(String payResultRetransmitHost,String payResultRetransmitReq)
			throws Exception {

		
		PayResultRetransmitResp resp = (PayResultRetransmitResp) doHttpPost(payResultRetransmitHost, payResultRetransmitReq
				, PayResultRetransmitResp.class, 0);
		mCode = resp.getErrCode();
		mMsg = resp.getMsg();
		payResultRetransmit = resp.getData();
		
		return getCodeBase();
	}
	
	public String getPayResultRetransmit() {
		return payResultRetransmit;
	}
}
