/*
 * Creates a recharge order. pay copies a PayInfo and the pay type into a BwPayReq and posts it to
 * the pay host plus /recharge with key type 0. On code 0 it parses the response data as JSON and
 * keeps the order id, the callback URL and, when present and non-empty, the result map for the
 * getters.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.model.BwPayReq;
import com.bw.bradaza.lite.model.BwPayResp;
import com.bw.bradaza.lite.util.JsonMapUtil;
import com.bw.bradaza.lite.util.info.PayInfo;

import java.util.Map;

import org.json.JSONObject;

public class BwPayLite extends BaseLite {
	private static final String uri = "/recharge";
	String respPayData;
	String gcOrderId;
	String callbackUrl;
	Map<String, String> result;
	public int pay(String payType, PayInfo payInfo) throws Exception {
		
		BwPayReq req = new BwPayReq();
		req.setPayType(payType);
		req.setChannelServerVersion(payInfo.channelServerVersion);
		req.setExtra(payInfo.extra);
		req.setGcOpenId(payInfo.gcOpenId);
		req.setPayInfo(payInfo.payInfo);
		req.setPlayerInfo(payInfo.playerInfo);
		req.setProductId(payInfo.productId);
		req.setRoleId(payInfo.roleId);
		req.setProductName(payInfo.productName);
		req.setRechargeAmount(payInfo.rechargeAmount);
		
		BwPayResp resp = (BwPayResp) doHttpPost(GcSdkLite.getInstance()
				.getPayHost() + uri, req, BwPayResp.class, 0);
		mCode = resp.getErrCode();
		
		if(mCode==0){
			respPayData=resp.getData();
			JSONObject jsonObject = new JSONObject(respPayData);
			// gcOrderId and callbackUrl are read with getString, so a success reply lacking either
			// key throws JSONException out of pay.
			gcOrderId=jsonObject.getString("gcOrderId");
			callbackUrl=jsonObject.getString("callbackUrl");
			// The result value is skipped when it equals the empty string; otherwise its text form
			// is converted by JsonMapUtil into a string map.
			if(jsonObject.get("result")!=null&&!"".equals(jsonObject.get("result")) ){
				result = JsonMapUtil.toMap(jsonObject.get("result").toString());
			}
		}
		return getCodeBase();
	}
	public String getGcOrderId() {
		return gcOrderId;
	}
	public String getCallbackUrl() {
		return callbackUrl;
	}
	public Map<String, String> getResult() {
		return result;
	}
	
	
}
