/*
 * Pairs a failed-charge type with an order id, on top of the game and channel values from
 * CommnReq. Both strings stay null until they are set.
 */
package com.bw.bradaza.lite.model;

public class BwSendPayFailLogReq extends CommnReq {
	private String failChargeType;
	private String gcOrderId;
	public String getFailChargeType() {
		return failChargeType;
	}
	public void setFailChargeType(String failChargeType) {
		this.failChargeType = failChargeType;
	}
	public String getGcOrderId() {
		return gcOrderId;
	}
	public void setGcOrderId(String gcOrderId) {
		this.gcOrderId = gcOrderId;
	}
	
}
