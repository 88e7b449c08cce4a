/*
 * Reports a mission step: mission id, action, reason, payment amount and currency type are
 * combined with the common role fields. The request is posted to logUrl plus /dsp_GCGAMission with
 * key type 1, and the reply is parsed as a plain CommnResp.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.model.BwSendMissionDataReq;
import com.bw.bradaza.lite.model.CommnResp;
import com.bw.bradaza.lite.util.info.GameCommonDataInfo;

/**
 * 任务数据发送（该接口需要加密）
 *
 */
public class BwSendMissionDataLite extends BaseLite {
	private static final String uri = "/dsp_GCGAMission";
	
	public int sendMissionData(String logUrl
			, String missionId, String action
			, String reason, int payMoney
			, String currencyType
			, GameCommonDataInfo bwGameCommonDataInfo) throws Exception {
		BwSendMissionDataReq req = new BwSendMissionDataReq();
		
		req.setServerId(bwGameCommonDataInfo.serverId);
		req.setRoleLevel(bwGameCommonDataInfo.roleLevel);
		req.setVipLevel(bwGameCommonDataInfo.vipLevel);
		req.setRoleId(bwGameCommonDataInfo.roleId);
		req.setMissionId(missionId);
		req.setAction(action);
		req.setReason(reason);
		req.setPayMoney(payMoney);
		req.setCurrencyType(currencyType);
				
		// On a null result, from a failed request or a LogUploader diversion, the null check below
		// leaves the current code as the return value.
		CommnResp missionDataResp = (CommnResp) doHttpPost(logUrl + uri, req, CommnResp.class, 1);
		
		if (missionDataResp != null) {
			mCode = missionDataResp.getErrCode();
			mMsg = missionDataResp.getMsg();
		}
		
		return getCodeBase();
	}
}
