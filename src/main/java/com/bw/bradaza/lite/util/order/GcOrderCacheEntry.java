/*
 * Built in two ways. The field constructor writes a PayResultRetransmitReq from the order values
 * to JSON and keys it by order id to form body. The JSONObject constructor reads back what toJson
 * stored, so GcOrderCache can keep entries in preferences and restore them.
 */
package com.bw.bradaza.lite.util.order;

import com.bw.bradaza.lite.model.PayResultRetransmitReq;
import com.bw.bradaza.lite.util.RequestSerializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A paid order whose result still has to reach the pay server: its callbackUrl and the re-send
 * body, keyed by order id, e.g. {"<gcOrderId>": {...request fields...}}.
 */
public class GcOrderCacheEntry {
	public final String gcOrderId;
	public final String callbackUrl;
	public final String body;

	public GcOrderCacheEntry(String gcOpenId, String gcOrderId, JSONObject payInfo, String productId, String extra,
			int rechargeAmount, String channelServerVersion, String callbackUrl) {
		final JSONObject param = new JSONObject();

		final PayResultRetransmitReq req = new PayResultRetransmitReq();
		req.setGcOpenId(gcOpenId);
		req.setGcOrderId(gcOrderId);
		req.setPayInfo(payInfo);
		req.setProductId(productId);
		req.setExtra(extra);
		req.setRechargeAmount(rechargeAmount);
		req.setChannelServerVersion(channelServerVersion);

		final String bm = RequestSerializer.toJson(req);

		try {
			// If that JSON cannot be parsed, param stays empty and body becomes "{}".
			param.put(gcOrderId, new JSONObject(bm));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		this.gcOrderId = gcOrderId;
		this.callbackUrl = callbackUrl;
		// body is JSON text, so toJson stores it as a string value, not as a nested object.
		this.body = param.toString();
	}

	/**
	 * optString turns missing keys into empty strings, not null.
	 */
	public GcOrderCacheEntry(JSONObject stored) {
		this.gcOrderId = stored.optString("gcOrderId");
		this.callbackUrl = stored.optString("callbackUrl");
		this.body = stored.optString("body");
	}

	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("gcOrderId", gcOrderId).put("callbackUrl", callbackUrl).put("body", body);
	}
}
