/*
 * Reports a failed or cancelled recharge to the pay host. The order id and failure type from a
 * PayFailLog go into one request, which is posted to /rechargeCancel. The reply's error code and
 * message are stored before the base status is returned.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.model.BwSendCrashLogResp;
import com.bw.bradaza.lite.model.BwSendPayFailLogReq;
import com.bw.bradaza.lite.util.info.PayFailLog;

public class BwSendPayFailLogLite extends BaseLite
{
	private static final String uri = "/rechargeCancel";

	public int sendPayFailLog(PayFailLog bwPayFailLogInfo) throws Exception
	{
		BwSendPayFailLogReq req = new BwSendPayFailLogReq();
		req.setGcOrderId(bwPayFailLogInfo.gcOrderId);
		req.setFailChargeType(bwPayFailLogInfo.failChargeType);

		String payHost = GcSdkLite.getInstance().getPayHost();
		// The reply is parsed as BwSendCrashLogResp, and only its error code and message are read.
		BwSendCrashLogResp resp = (BwSendCrashLogResp) doHttpPost(payHost + uri, req,
				BwSendCrashLogResp.class, 0);
		mCode = resp.getErrCode();
		mMsg = resp.getMsg();

		return getCodeBase();
	}

}
