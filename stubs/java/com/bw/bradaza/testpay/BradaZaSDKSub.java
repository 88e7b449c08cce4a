// Stand-in for a billing channel (pay type "testpay"): it creates the order on the pay host, then
// answers unpaid, unless a test has called answerPaid(true).
package com.bw.bradaza.testpay;

import android.app.Activity;

import com.bw.bradaza.lite.task.BwPayTask;
import com.bw.bradaza.stub.Callback;
import com.bw.bradaza.stub.impl.BradaZaSDKBase;
import com.bw.bradaza.stub.pojo.GcUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BradaZaSDKSub extends BradaZaSDKBase {
	private static boolean paid = false;

	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	@Override
	protected void doInit(Activity activity, String gid, String cid, int gcOrientatoin, int serverId, String lang,
			boolean isTestMode, Map<String, String> extraArgs, Callback callback) {
		notifyFinished(callback, 0, null, null);
	}

	@Override
	protected void doStartPayment(final Activity activity, int payType, final int payMoney, String productName,
			final String productId, final String extra, final Callback callbackResult) {
		performGcPayment(activity, "testpay", payMoney, productName, productId, extra, new HashMap<String, String>(),
				new BwPayTask.PayTaskListener() {
					@Override
					public void onFinished(int code, String msg, String gcOrderId, String callbackUrl, Map<String, String> map) {
						if (code != 0) {
							callPayResult(activity, 31, msg, null, gcOrderId, callbackResult);
						} else if (!paid) {
							callPayResult(activity, 30, "支付取消", null, gcOrderId, callbackResult);
						} else {
							JSONObject payInfo = new JSONObject();
							addGcOrderIdToCache(activity, GcUserInfo.getGcOpenId(), gcOrderId, payInfo, productId, extra, payMoney, callbackUrl);
							performGcPayResultRetransmit(activity, GcUserInfo.getGcOpenId(), callbackUrl, gcOrderId, productId, extra,
									payMoney, payInfo, callbackResult);
						}
					}
				});
	}
}
