/*
 * Adds campaign, campaign-mode and action strings to the role, server and device values that
 * CommnGameDataReq supplies. All three strings stay null until they are set, and no value is
 * checked against a fixed set.
 */
package com.bw.bradaza.lite.model;

public class BwSendCampaignDataReq extends CommnGameDataReq{
	private String campaign;
	private String campaignMode;
	private String action;
	public String getCampaign() {
		return campaign;
	}
	public void setCampaign(String campaign) {
		this.campaign = campaign;
	}
	public String getCampaignMode() {
		return campaignMode;
	}
	public void setCampaignMode(String campaignMode) {
		this.campaignMode = campaignMode;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	
	
}
