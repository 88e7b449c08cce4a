/*
 * Sends a virtual-currency change for a game role. The role, server and VIP data, the amount and
 * the reason go into one request, which is posted to the caller's base URL with
 * /dsp_GCGAVirtualCurrency appended.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.model.BwSendVCDataReq;
import com.bw.bradaza.lite.model.CommnResp;
import com.bw.bradaza.lite.util.info.GameCommonDataInfo;

public class BwSendVCDataLite extends BaseLite
{
	private static final String uri = "/dsp_GCGAVirtualCurrency";

	public int sendVCData(String url, long currencyAmount, String reason, GameCommonDataInfo bwGameCommonDataInfo) throws Exception
	{
		BwSendVCDataReq req = new BwSendVCDataReq();
		req.setServerId(bwGameCommonDataInfo.serverId);
		req.setRoleLevel(bwGameCommonDataInfo.roleLevel);
		req.setVipLevel(bwGameCommonDataInfo.vipLevel);
		req.setRoleId(bwGameCommonDataInfo.roleId);
		req.setCurrencyAmount(currencyAmount);
		req.setReason(reason);

		CommnResp resp = (CommnResp) doHttpPost(url + uri, req, CommnResp.class, 1);
		// A null reply leaves mCode and mMsg untouched, so getCodeBase reports whatever they
		// already held.
		if (resp != null) {
			mCode = resp.getErrCode();
			mMsg = resp.getMsg();
		}

		return getCodeBase();
	}

}
