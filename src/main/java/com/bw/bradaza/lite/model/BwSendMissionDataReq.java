/*
 * Mission report bean on top of CommnGameDataReq. It carries the mission id, an action and a
 * reason, an int payMoney and a currency type string. payMoney is written as a JSON number and is
 * 0 when unset.
 */
package com.bw.bradaza.lite.model;

public class BwSendMissionDataReq extends CommnGameDataReq {
	private String missionId;
	private String action;
	private String reason;
	private int payMoney;
	private String currencyType;

	public String getMissionId() {
		return missionId;
	}

	public void setMissionId(String missionId) {
		this.missionId = missionId;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(int payMoney) {
		this.payMoney = payMoney;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}
}
