/*
 * Reports a game event: the id, type and data string are combined with the server id, role id and
 * levels from a GameCommonDataInfo. The request is posted to logUrl plus /dsp_event with key type
 * 1.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.model.BwSendEventDataReq;
import com.bw.bradaza.lite.model.BwSendEventDataResp;
import com.bw.bradaza.lite.util.info.GameCommonDataInfo;

/**
 * 事件数据发送（该接口需要加密）
 *
 */
public class BwSendEventDataLite extends BaseLite {
	private static final String uri = "/dsp_event";
	
	public int sendEventData(String logUrl, String eventId
			, String eventType, String eventData
            , GameCommonDataInfo bwGameCommonDataInfo) throws Exception {
		BwSendEventDataReq req = new BwSendEventDataReq();
		
		req.setServerId(bwGameCommonDataInfo.serverId);
		req.setRoleLevel(bwGameCommonDataInfo.roleLevel);
		req.setVipLevel(bwGameCommonDataInfo.vipLevel);
		req.setEventId(eventId);
		req.setEventType(eventType);
		req.setRoleId(bwGameCommonDataInfo.roleId);
		req.setEventData(eventData);
				
		// Null when the request fails or is diverted to LogUploader; in both cases the code
		// already held is what gets returned.
		BwSendEventDataResp eventDataResp = (BwSendEventDataResp) doHttpPost(logUrl + uri, req, BwSendEventDataResp.class, 1);
		
		if (eventDataResp != null) {
			mCode = eventDataResp.getErrCode();
			mMsg = eventDataResp.getMsg();
		}
		
		return getCodeBase();
	}
}
