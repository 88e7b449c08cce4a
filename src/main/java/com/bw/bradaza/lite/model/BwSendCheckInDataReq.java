/*
 * Adds a check-in day count and a label to CommnGameDataReq. If they are not set, checkDays
 * defaults to 0 and checkLabel defaults to null.
 */
package com.bw.bradaza.lite.model;

public class BwSendCheckInDataReq extends CommnGameDataReq{
	private int checkDays;
	private String checkLabel;
	public String getCheckLabel() {
		return checkLabel;
	}
	public void setCheckLabel(String checkLabel) {
		this.checkLabel = checkLabel;
	}
	public int getCheckDays() {
		return checkDays;
	}
	public void setCheckDays(int checkDays) {
		this.checkDays = checkDays;
	}
	
}
