/*
 * Public-field holder with most of BwPayReq's fields, including both maps, but without payType.
 */
package com.bw.bradaza.lite.util.info;

import java.util.Map;

/**
 * The order a recharge request creates.
 */
public class PayInfo {
	public String channelServerVersion;
	public String gcOpenId;
	public String roleId;
	public String productName;
	public String productId;
	public String extra;
	public int rechargeAmount;
	public Map<String, String> payInfo;
	public Map<String, String> playerInfo;
}
