/*
 * Tracking adapter whose constructor and every method, including the PDPurchasingReceiver purchase
 * callback, have empty bodies. Calls are accepted and do nothing, and the fields stay unset.
 */
package com.bradaza.android.thirdparty;

import com.bradaza.android.core.PDMainActivity;

public class PDNanigans implements PDPurchasingReceiver {

	private final String TAG = "#PDNanigans";
	String mPId;
	private PDMainActivity mActivity;
	
	public PDNanigans(PDMainActivity activity, String appId, String reportingCode, String reportingHost)

	{
	}

	public void trackEvent(String eventName, String json, String tracker)
	{

	}

	public void trackEvent2(String eventName, String json, String label, String subTracker)
	{

	}

	public void onDestroy()
	{
	}

	/**
	 * Meets the purchase-callback contract; all arguments are ignored.
	 */
	@Override
	public void notifyPurchase(Float amount, String currency, String orderId, String productId, String transactionId) {	
	}

   public void setUserId(String id){
   }

	public void trackPurchase(String eventName, String json, String label, Float value, String currency)
	{
	}

}
