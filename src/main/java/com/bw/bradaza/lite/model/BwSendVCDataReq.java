/*
 * Adds a currency amount and a reason to CommnGameDataReq. The amount is a signed long that
 * defaults to 0, and nothing here rejects negative values.
 */
package com.bw.bradaza.lite.model;

public class BwSendVCDataReq extends CommnGameDataReq{
	private long currencyAmount;
	private  String reason;
	
	
	public long getCurrencyAmount() {
		return currencyAmount;
	}
	public void setCurrencyAmount(long currencyAmount) {
		this.currencyAmount = currencyAmount;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
}
