/*
 * Reports a device activation by copying the fields of an ActiveDataInfo into a BwActiveDataReq
 * and posting it to logUrl plus /dsp_active as a log-type request with key type 1. It returns the
 * resulting error code.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.model.BwActiveDataReq;
import com.bw.bradaza.lite.model.BwActiveDataResp;
import com.bw.bradaza.lite.util.info.ActiveDataInfo;

/**
 * Bw激活数据发送（该接口需要加密）
 *
 */
public class BwActiveDataLite extends BaseLite {
	private static final String uri = "/dsp_active";
	
	public int activeData(String logUrl, ActiveDataInfo bwRequestActiveDataInfo) throws Exception {
		BwActiveDataReq req = new BwActiveDataReq();
		
		req.setGameid(bwRequestActiveDataInfo.gameId);
		req.setChannelid(bwRequestActiveDataInfo.channelId);
		req.setPlattype(bwRequestActiveDataInfo.platType);
		req.setDeviceid(bwRequestActiveDataInfo.deviceId);
		req.setBrandtype(bwRequestActiveDataInfo.brandType);
		req.setOsversion(bwRequestActiveDataInfo.osVersion);
		req.setOptime_client(bwRequestActiveDataInfo.opTimeClient);
		req.setResolution(bwRequestActiveDataInfo.resolution);
		req.setNetenvir(bwRequestActiveDataInfo.netEnvir);
		req.setTelecomoper(bwRequestActiveDataInfo.telecomOper);
		req.setOnDeviceTime(bwRequestActiveDataInfo.onDeviceTime);
				
		// Key type 1 makes doHttpPost hand the request to LogUploader and return null when logging
		// is off, no log URL is set, or the network is down.
		BwActiveDataResp activeDataResp = (BwActiveDataResp) doHttpPost(logUrl + uri, req, BwActiveDataResp.class, 1);
		
		// On a null response the code left by doHttpPost stands: -1 after a failed request, or the
		// previous value when the request was diverted.
		if (activeDataResp != null) {
			mCode = activeDataResp.getErrCode();
			mMsg = activeDataResp.getMsg();
		}
		
		return getCodeBase();
	}
}
