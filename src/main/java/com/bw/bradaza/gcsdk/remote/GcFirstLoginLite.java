/*
 * Logs in with a phone number and a message code by posting them, with device id and IP, to
 * /phoneLogin on the login host. The server error code goes to the inherited mCode, the response
 * data is kept for getRespLoginData, and login returns what getCodeBase gives.
 */
package com.bw.bradaza.gcsdk.remote;

import com.bw.bradaza.gcsdk.model.GcFirstLoginReq;
import com.bw.bradaza.gcsdk.model.GcFirstLoginResp;
import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.remote.BaseLite;
import com.bw.bradaza.lite.util.SDKHelper;

public class GcFirstLoginLite extends BaseLite {
	
	private final static String uri = "/phoneLogin";
	
	String respLoginData;
		
	/**
	 * 通过手机登录游戏
	 * @return 错误码
	 * @throws Exception
	 */
	public int login(String messageCode, String phoneNum) throws Exception {
		GcFirstLoginReq req = new GcFirstLoginReq();
		req.setDeviceId(SDKHelper.getDeviceId());
		req.setMessageCode(messageCode);
		req.setPhoneNum(phoneNum); //手机号码
		req.setIp(SDKHelper.getIp());

		String url = GcSdkLite.getInstance().getLoginHost() + uri;
		GcFirstLoginResp resp = (GcFirstLoginResp) doHttpPost(url, req, GcFirstLoginResp.class, 0); //使用具体的返回结构体
		
		mCode = resp.getErrCode();
		// Replaced on each call and read later through getRespLoginData.
		respLoginData = resp.getData();
		
		return getCodeBase();
	}
	
	/**
	 * 获取服务器返回数据
	 * @return
	 */
	public String getRespLoginData() {
		return respLoginData;
	}

}
