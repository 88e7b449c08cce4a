/*
 * Logs a channel user out by posting the user id, channel type, device id and IP to the login host
 * plus /logout with key type 0. It then copies the response's error code and message and returns
 * the code.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.model.BwLogoutReq;
import com.bw.bradaza.lite.model.BwLogoutResp;
import com.bw.bradaza.lite.util.SDKHelper;

public class BwLogoutLite extends BaseLite {
	private static final String uri = "/logout";

	public int logout(String channelUserId, String channelType) throws Exception {
		
		BwLogoutReq req = new BwLogoutReq();
		req.setChannelUserId(channelUserId);
		req.setChannelType(channelType);
		req.setDeviceId(SDKHelper.getDeviceId());
		req.setIp(SDKHelper.getIp());
		
		BwLogoutResp resp = (BwLogoutResp) doHttpPost(GcSdkLite.getInstance()
				.getLoginHost() + uri, req, BwLogoutResp.class, 0);

		mCode = resp.getErrCode();
		mMsg = resp.getMsg();
		
		return getCodeBase();
	}
}
