/*
 * Callback for a purchase's amount, currency, and order, product and transaction ids.
 */
package com.bradaza.android.thirdparty;

public interface PDPurchasingReceiver  {
	public void notifyPurchase(Float amount, String currency, String orderId, String productId, String transactionId);
}
