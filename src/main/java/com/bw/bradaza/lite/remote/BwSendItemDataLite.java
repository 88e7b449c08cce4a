/*
 * Reports an item transaction: action, item, count, price, mission id and the currency flag are
 * combined with the common role fields. The request is posted to logUrl plus /dsp_GCGAItem with
 * key type 1, and the reply is parsed as a plain CommnResp.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.model.BwSendItemDataReq;
import com.bw.bradaza.lite.model.CommnResp;
import com.bw.bradaza.lite.util.info.GameCommonDataInfo;

/**
 * 道具数据发送（该接口需要加密）
 *
 */
public class BwSendItemDataLite extends BaseLite {
	private static final String uri = "/dsp_GCGAItem";
	
	public int sendItemData(String logUrl
			, String action, String item
			, long itemNumber, double price
			, String missionId, int trueCurrency
			, GameCommonDataInfo bwGameCommonDataInfo) throws Exception {
		BwSendItemDataReq req = new BwSendItemDataReq();
		
		req.setServerId(bwGameCommonDataInfo.serverId);
		req.setRoleLevel(bwGameCommonDataInfo.roleLevel);
		req.setVipLevel(bwGameCommonDataInfo.vipLevel);
		req.setRoleId(bwGameCommonDataInfo.roleId);
		req.setAction(action);
		req.setItem(item);
		req.setItemNumber(itemNumber);
		req.setPrice(price);
		req.setMissionId(missionId);
		req.setTrueCurrency(trueCurrency);
				
		// Key type 1 means the report goes to LogUploader instead, with a null result, when
		// logging is off, the log URL is null, or the network is unavailable.
		CommnResp itemDataResp = (CommnResp) doHttpPost(logUrl + uri, req, CommnResp.class, 1);
		
		if (itemDataResp != null) {
			mCode = itemDataResp.getErrCode();
			mMsg = itemDataResp.getMsg();
		}
		
		return getCodeBase();
	}
}
