/*
 * Registers a guest by posting only device id and IP, with no user credentials, to /fastRegister
 * on the login host. The server error code goes to the inherited mCode, the response data is kept
 * for getRespGuestRegisterData, and guestRegister returns what getCodeBase gives.
 */
package com.bw.bradaza.gcsdk.remote;

import com.bw.bradaza.gcsdk.model.GcGuestRegisterReq;
import com.bw.bradaza.gcsdk.model.GcGuestRegisterResp;
import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.remote.BaseLite;
import com.bw.bradaza.lite.util.SDKHelper;

public class GcGuestRegisterLite extends BaseLite {
	
	private final static String uri = "/fastRegister";
	
	String respGuestRegisterData;
		
	/**
	 * 游客模式注册游戏
	 * @return 错误码
	 * @throws Exception
	 */
	public int guestRegister() throws Exception {
		GcGuestRegisterReq req = new GcGuestRegisterReq();
		req.setDeviceId(SDKHelper.getDeviceId());
		req.setIp(SDKHelper.getIp());

		String url = GcSdkLite.getInstance().getLoginHost() + uri;
		GcGuestRegisterResp resp = (GcGuestRegisterResp) doHttpPost(url, req, GcGuestRegisterResp.class, 0); //使用具体的返回结构体

		mCode = resp.getErrCode();
		// Stays null until a register call gets a response, and each call replaces it.
		respGuestRegisterData = resp.getData();

		return getCodeBase();
	}
	
	/**
	 * 获取服务器返回数据
	 * @return
	 */
	public String getRespGuestRegisterData() {
		return respGuestRegisterData;
	}

}
