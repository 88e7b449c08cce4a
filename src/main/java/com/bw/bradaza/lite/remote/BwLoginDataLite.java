/*
 * Reports a login event by copying the fields of a LoginDataInfo, including user, role, levels and
 * online time, into a BwLoginDataReq. The request is posted to logUrl plus /dsp_loginBehavior as a
 * log-type request with key type 1. The returned code is -1 on a failed request, the server's
 * error code on success, and the previous code when the request is diverted to LogUploader.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.model.BwLoginDataReq;
import com.bw.bradaza.lite.model.BwLoginDataResp;
import com.bw.bradaza.lite.util.info.LoginDataInfo;

/**
 * 登录数据发送（该接口需要加密）
 *
 */
public class BwLoginDataLite extends BaseLite {
	private static final String uri = "/dsp_loginBehavior";
	
	public int loginData(String logUrl, LoginDataInfo bwRequestLoginDataInfo) throws Exception {
		BwLoginDataReq req = new BwLoginDataReq();
		
		req.setGameid(bwRequestLoginDataInfo.gameId);
		req.setChannelid(bwRequestLoginDataInfo.channelId);
		req.setPlattype(bwRequestLoginDataInfo.platType);
		req.setGameserverid(bwRequestLoginDataInfo.gameServerId);
		req.setDeviceid(bwRequestLoginDataInfo.deviceId);
		req.setUserid(bwRequestLoginDataInfo.userId);
		req.setOsversion(bwRequestLoginDataInfo.osVersion);
		req.setNetenvir(bwRequestLoginDataInfo.netEnvir);
		req.setTelecomoper(bwRequestLoginDataInfo.telecomOper);
		req.setUserlevel(bwRequestLoginDataInfo.userLevel);
		req.setViplevel(bwRequestLoginDataInfo.vipLevel);
		req.setOptime_client(bwRequestLoginDataInfo.opTimeClient);
		req.setLogtype(bwRequestLoginDataInfo.logType);
		req.setResolution(bwRequestLoginDataInfo.resolution);
		req.setBrandtype(bwRequestLoginDataInfo.brandType);
		req.setAccountType(bwRequestLoginDataInfo.accountType);
		req.setOnlineTime(bwRequestLoginDataInfo.onlineTime);
		req.setRoleId(bwRequestLoginDataInfo.roleId);
		req.setRoleName(bwRequestLoginDataInfo.roleName);
		
		// Key type 1 lets doHttpPost divert this report to LogUploader and return null when
		// logging is disabled, the log URL is unset, or there is no connectivity.
		BwLoginDataResp loginDataResp = (BwLoginDataResp) doHttpPost(logUrl + uri
				, req, BwLoginDataResp.class, 1);
		
		if (loginDataResp != null) {
			mCode = loginDataResp.getErrCode();
			mMsg = loginDataResp.getMsg();
		}
		
		return getCodeBase();
	}
}
