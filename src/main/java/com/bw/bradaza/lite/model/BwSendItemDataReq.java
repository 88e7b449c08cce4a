/*
 * Item report bean on top of CommnGameDataReq: an action, the item, a long count, a double price,
 * a mission id and an int trueCurrency. Through RequestSerializer.toJson, itemNumber, price and
 * trueCurrency become JSON numbers, and unset numbers are written as 0.
 */
package com.bw.bradaza.lite.model;

public class BwSendItemDataReq extends CommnGameDataReq {
	private String action;
	private String item;
	private long itemNumber;
	private double price;
	private String missionId;
	private int trueCurrency;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public long getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(long itemNumber) {
		this.itemNumber = itemNumber;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getMissionId() {
		return missionId;
	}

	public void setMissionId(String missionId) {
		this.missionId = missionId;
	}

	public int getTrueCurrency() {
		return trueCurrency;
	}

	public void setTrueCurrency(int trueCurrency) {
		this.trueCurrency = trueCurrency;
	}
}
