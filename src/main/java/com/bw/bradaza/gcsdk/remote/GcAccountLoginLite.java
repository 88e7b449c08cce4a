/*
 * Logs in with a user name and password by posting them, together with device id and IP, to
 * /accountLogin on the login host. login stores the server error code in the inherited mCode and
 * keeps the response data, which getRespLoginData returns later. The int it returns comes from
 * getCodeBase.
 */
package com.bw.bradaza.gcsdk.remote;

import com.bw.bradaza.gcsdk.model.GcAccountLoginReq;
import com.bw.bradaza.gcsdk.model.GcAccountLoginResp;
import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.remote.BaseLite;
import com.bw.bradaza.lite.util.SDKHelper;

public class GcAccountLoginLite extends BaseLite {
	
	/**
	 * Appended straight after the login host, so the host must not end with a slash.
	 */
	private final static String uri = "/accountLogin";
	
	String respLoginData;
		
	/**
	 * 通过账号密码登录游戏
	 * @return 错误码
	 * @throws Exception
	 */
	public int login(String userName, String passWord) throws Exception {
		GcAccountLoginReq req = new GcAccountLoginReq();
		req.setDeviceId(SDKHelper.getDeviceId());
		req.setGcUserName(userName);
		req.setPassword(passWord);
		req.setIp(SDKHelper.getIp());

		String url = GcSdkLite.getInstance().getLoginHost() + uri;
		GcAccountLoginResp resp = (GcAccountLoginResp) doHttpPost(url, req, GcAccountLoginResp.class, 0); //使用具体的返回结构体

		mCode = resp.getErrCode();
		// Stays null until a login call gets a response, and each call replaces it.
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
