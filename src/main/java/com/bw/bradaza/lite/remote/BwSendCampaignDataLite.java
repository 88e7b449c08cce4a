/*
 * Reports a marketing campaign action. The campaign, mode and action are combined with the server
 * id, role id, role level and VIP level from a GameCommonDataInfo into one request. That request
 * is posted to logUrl plus /dsp_campaign as a log-type request with key type 1.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.model.BwSendCampaignDataReq;
import com.bw.bradaza.lite.model.BwSendCampaignDataResp;
import com.bw.bradaza.lite.util.info.GameCommonDataInfo;

/**
 * 营销活动数据发送（该接口需要加密）
 *
 */
public class BwSendCampaignDataLite extends BaseLite {
	private static final String uri = "/dsp_campaign";
	
	public int sendCampaignData(String logUrl, String campaign
			, String campaignMode, String action
			, GameCommonDataInfo bwGameCommonDataInfo) throws Exception {
		BwSendCampaignDataReq req = new BwSendCampaignDataReq();
		
		req.setServerId(bwGameCommonDataInfo.serverId);
		req.setRoleLevel(bwGameCommonDataInfo.roleLevel);
		req.setVipLevel(bwGameCommonDataInfo.vipLevel);
		req.setCampaign(campaign);
		req.setCampaignMode(campaignMode);
		req.setRoleId(bwGameCommonDataInfo.roleId);
		req.setAction(action);
				
		// May return null without any network request when doHttpPost diverts the report to
		// LogUploader; the null check below then keeps the existing code.
		BwSendCampaignDataResp campaignDataResp = (BwSendCampaignDataResp) doHttpPost(logUrl + uri
				, req, BwSendCampaignDataResp.class, 1);
		
		if (campaignDataResp != null) {
			mCode = campaignDataResp.getErrCode();
			mMsg = campaignDataResp.getMsg();
		}
		
		return getCodeBase();
	}
}
