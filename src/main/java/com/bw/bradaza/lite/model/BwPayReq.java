/*
 * Payment request bean: pay type, channel server version, open id, role and product ids, product
 * name, an extra string, an int recharge amount and two string maps. When RequestSerializer.toJson
 * writes it, each map becomes a nested JSON object under payInfo or playerInfo, and rechargeAmount
 * becomes a JSON number.
 */
package com.bw.bradaza.lite.model;

import java.util.Map;

public class BwPayReq extends CommnReq {
	private String payType;
	private String channelServerVersion;
	private String gcOpenId;
	private String roleId;
	private String productId;
	private String productName;
	private String extra;
	/**
	 * Stays 0 until set, and 0 is then written as it is.
	 */
	private int rechargeAmount;
	/**
	 * Both maps stay null until set. A null field is left out of the JSON, because JSONObject.put
	 * with a null value drops the key.
	 */
	private Map<String, String> payInfo;
	private Map<String, String> playerInfo;

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getChannelServerVersion() {
		return channelServerVersion;
	}

	public void setChannelServerVersion(String channelServerVersion) {
		this.channelServerVersion = channelServerVersion;
	}

	public String getGcOpenId() {
		return gcOpenId;
	}

	public void setGcOpenId(String gcOpenId) {
		this.gcOpenId = gcOpenId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getRechargeAmount() {
		return rechargeAmount;
	}

	public void setRechargeAmount(int rechargeAmount) {
		this.rechargeAmount = rechargeAmount;
	}

	public Map<String, String> getPayInfo() {
		return payInfo;
	}

	/**
	 * The map is stored as given, so later changes the caller makes to it show in the request.
	 */
	public void setPayInfo(Map<String, String> payInfo) {
		this.payInfo = payInfo;
	}

	public Map<String, String> getPlayerInfo() {
		return playerInfo;
	}

	public void setPlayerInfo(Map<String, String> playerInfo) {
		this.playerInfo = playerInfo;
	}
}
