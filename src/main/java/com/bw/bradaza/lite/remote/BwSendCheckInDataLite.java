/*
 * Reports a check-in: the label and day count are combined with the server id, role id and levels
 * from a GameCommonDataInfo. The request is posted to logUrl plus /dsp_checkIn with key type 1,
 * and the resulting error code is returned.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.model.BwSendCheckInDataReq;
import com.bw.bradaza.lite.model.BwSendCheckInDataResp;
import com.bw.bradaza.lite.util.info.GameCommonDataInfo;

/**
 * 签到数据发送（该接口需要加密）
 *
 */
public class BwSendCheckInDataLite extends BaseLite {
	private static final String uri = "/dsp_checkIn";
	
	public int sendCheckInData(String logUrl, String checkLabel
			, int checkDays, GameCommonDataInfo bwGameCommonDataInfo) throws Exception {
		BwSendCheckInDataReq req = new BwSendCheckInDataReq();
		
		req.setServerId(bwGameCommonDataInfo.serverId);
		req.setRoleLevel(bwGameCommonDataInfo.roleLevel);
		req.setVipLevel(bwGameCommonDataInfo.vipLevel);
		req.setCheckLabel(checkLabel);
		req.setCheckDays(checkDays);
		req.setRoleId(bwGameCommonDataInfo.roleId);
				
		// With key type 1, a disabled log switch, a missing log URL or lost connectivity diverts
		// the report to LogUploader and yields null here.
		BwSendCheckInDataResp checkInDataResp = (BwSendCheckInDataResp) doHttpPost(logUrl + uri, req, BwSendCheckInDataResp.class, 1);
		
		if (checkInDataResp != null) {
			mCode = checkInDataResp.getErrCode();
			mMsg = checkInDataResp.getMsg();
		}
		
		return getCodeBase();
	}
}
