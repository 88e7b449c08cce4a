/*
 * Calls BaseLite.doHttpPost directly, through an empty anonymous subclass, against the local
 * server after init. It checks that a request goes out encoded and its reply comes back decoded,
 * that a forged sign yields the server's error, and that a body sent under the other key gives
 * null.
 */
package com.bw.bradaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bw.bradaza.lite.model.BwInitReq;
import com.bw.bradaza.lite.model.BwInitResp;
import com.bw.bradaza.lite.model.CommnResp;
import com.bw.bradaza.lite.remote.BaseLite;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class ProtocolTest extends SdkTestBase {

	@Test
	public void requestAndReplyAreEncodedBothWays() throws Exception {
		initSdk();
		BwInitReq req = new BwInitReq();
		req.setDataType("roundTrip");
		CommnResp resp = new BaseLite() {
		}.doHttpPost(SERVER + "/init", req, BwInitResp.class, 0);
		assertEquals(0, resp.getErrCode());
		// The "testpay" payType exists only in the server's /init answer, so reading it from
		// getData proves the reply was decoded.
		assertEquals("testpay", new JSONObject(resp.getData()).getString("payType"));
		List<JSONObject> seen = received("/init");
		// The last /init record is this request. gameId was never set on req here, yet the server
		// saw "1001", the id that initSdk passed.
		JSONObject sent = seen.get(seen.size() - 1);
		assertEquals("roundTrip", sent.getString("dataType"));
		assertEquals("1001", sent.getString("gameId"));
	}

	@Test
	public void aWrongSignOrAnUnreadableReplyIsAnError() throws Exception {
		initSdk();
		BaseLite lite = new BaseLite() {
		};
		// A raw JSON string body with a forged sign comes back as the server's sign error: errCode
		// 1 with its message.
		CommnResp refused = lite.doHttpPost(SERVER + "/init", "{\"sign\":\"forged\"}", BwInitResp.class, 0);
		assertEquals(1, refused.getErrCode());
		assertEquals("签名错误", refused.getMsg());
		// Sent with the data key, the body does not decode on a platform host: no reply is read.
		assertNull(lite.doHttpPost(SERVER + "/init", new BwInitReq(), BwInitResp.class, 1));
	}
}
