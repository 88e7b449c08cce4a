/*
 * Exercises the SDK's payment flow end to end. Each test logs in a fresh user, starts a payment of
 * 600 through BradaZaSDK, then checks the result code, the reports the local server recorded and
 * the "gcOrderCache" preference array. The pay channel's answer is switched by the static
 * BradaZaSDKSub.answerPaid flag, which the @After method sets back to unpaid so that no test
 * inherits another test's choice. Server records build up over the whole JVM, so each lookup
 * narrows them by this test's gcOpenId or gcOrderId.
 */
package com.bw.bradaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.util.PrefUtil;
import com.bw.bradaza.stub.BradaZaSDK;
import com.bw.bradaza.testpay.BradaZaSDKSub;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PaymentTest extends SdkTestBase {

	@After
	public void answerUnpaidAgain() {
		BradaZaSDKSub.answerPaid(false);
	}

	/**
	 * Runs the main looper until the SDK calls back. The product id "diamond60", the amount 600
	 * and the extra "cp-extra" are the values later asserted in the server's records.
	 */
	Result pay() throws Exception {
		Result paid = new Result();
		BradaZaSDK.getInstance().startPayment(activity, 0, 600, "60钻石", "diamond60", "cp-extra", paid);
		waitFor(() -> paid.code != null);
		return paid;
	}

	static long callbacksOf(String gcOrderId) throws Exception {
		// Counts the recorded callback bodies that carry the order id as a top-level key: 1 after
		// the first attempt, 2 after one resend.
		return received("/pay/callback/testpay").stream().filter(r -> r.has(gcOrderId)).count();
	}

	@Test
	public void anUnpaidOrderIsCancelled() throws Exception {
		String openId = initAndLogin();
		Result unpaid = pay();
		assertEquals(30, (int) unpaid.code);
		String gcOrderId = new JSONObject(unpaid.data).getString("gcOrderId");
		// Code 30 must also reach the server as a /rechargeCancel report for this order with
		// failChargeType "30". waitFor keeps polling because the server's records are read from
		// another process.
		waitFor(() -> received("/rechargeCancel").stream().anyMatch(r -> gcOrderId.equals(r.optString("gcOrderId"))
				&& "30".equals(r.optString("failChargeType"))));
		JSONObject order = received("/recharge").stream().filter(r -> openId.equals(r.optString("gcOpenId"))).findFirst().get();
		assertEquals(600, order.getInt("rechargeAmount"));
		assertEquals("diamond60", order.getString("productId"));
	}

	@Test
	public void aPaidOrderIsResentToThePayServerAndLeavesTheCache() throws Exception {
		String openId = initAndLogin();
		BradaZaSDKSub.answerPaid(true);
		Result paid = pay();
		assertEquals(0, (int) paid.code);
		// The callback body is keyed by the order id, which this test does not know. It is found
		// by the gcOpenId text inside it, and the value of its first key is the order.
		JSONObject resent = received("/pay/callback/testpay").stream().filter(r -> r.toString().contains(openId)).findFirst().get();
		JSONObject order = resent.getJSONObject(resent.keys().next());
		assertEquals(600, order.getInt("rechargeAmount"));
		assertEquals("cp-extra", order.getString("extra"));
		assertEquals(0, PrefUtil.getArray(activity, "gcOrderCache").length());
	}

	@Test
	public void anOrderLeftByAFailedResendIsResentByTheNextInit() throws Exception {
		initAndLogin();
		BradaZaSDKSub.answerPaid(true);
		// Makes the server refuse the next pay callback. The resend then fails, the payment
		// reports 31 and the order stays cached at index 0.
		control("/test/failCallbacks?n=1");
		Result failed = pay();
		assertEquals(31, (int) failed.code);
		String gcOrderId = PrefUtil.getArray(activity, "gcOrderCache").getJSONObject(0).getString("gcOrderId");
		assertEquals(1, callbacksOf(gcOrderId));
		// A second init resends the cached order. The cache empties only after the server accepts
		// it, which makes the second callback.
		initSdk();
		waitFor(() -> PrefUtil.getArray(activity, "gcOrderCache").length() == 0);
		assertEquals(2, callbacksOf(gcOrderId));
	}

	@Test
	public void severalPayTypesAreOfferedAndNoneFails() throws Exception {
		initAndLogin();
		GcSdkLite.getInstance().setPayType(new ArrayList<String>(Arrays.asList("testpay", "alipay")));
		Result chosen = new Result();
		BradaZaSDK.getInstance().startPayment(activity, 0, 600, "60钻石", "diamond60", "cp-extra", chosen);
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		// With two pay types the SDK shows a list dialog and holds back the callback until an item
		// is picked. Item 0 is testpay, which answers unpaid (30).
		assertEquals(2, choice.getListView().getAdapter().getCount());
		assertNull(chosen.code);
		shadowOf(choice).clickOnItem(0);
		waitFor(() -> chosen.code != null);
		assertEquals(30, (int) chosen.code);

		// An empty pay type list fails with 31 right away: no dialog is shown and no waitFor is
		// needed, because the callback has already run.
		GcSdkLite.getInstance().setPayType(new ArrayList<String>());
		Result none = new Result();
		BradaZaSDK.getInstance().startPayment(activity, 0, 600, "60钻石", "diamond60", "cp-extra", none);
		assertEquals(31, (int) none.code);
	}
}
