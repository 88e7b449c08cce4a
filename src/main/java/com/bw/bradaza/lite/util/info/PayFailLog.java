package com.bw.bradaza.lite.util.info;

/**
 * A failed or cancelled payment of one order.
 */
public class PayFailLog {
	/**
	 * Both fields are null until set.
	 */
	public String gcOrderId;
	public String failChargeType;
}
