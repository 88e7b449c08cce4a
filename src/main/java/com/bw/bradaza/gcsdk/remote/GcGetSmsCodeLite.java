/*
 * Posts a phone number to /phoneRegMsg on the login host to request an SMS code. Only the server
 * error code is kept, in the inherited mCode, and getSmsCode returns the value getCodeBase gives.
 */
package com.bw.bradaza.gcsdk.remote;

import com.bw.bradaza.gcsdk.model.GcGetSmsCodeReq;
import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.model.CommnResp;
import com.bw.bradaza.lite.remote.BaseLite;

public class GcGetSmsCodeLite extends BaseLite {

	private final static String uri = "/phoneRegMsg";

	/**
	 * 获取短信验证码
	 * @return 错误码
	 * @throws Exception
	 */
	public int getSmsCode(String phoneNum) throws Exception {
		GcGetSmsCodeReq req = new GcGetSmsCodeReq(); //使用具体的参数结构体
		req.setPhoneNum(phoneNum);

		String url = GcSdkLite.getInstance().getLoginHost() + uri;
		// The plain CommnResp is enough here because no data beyond the error code is read.
		CommnResp resp = doHttpPost(url, req, CommnResp.class, 0); //使用具体的返回结构体

		mCode = resp.getErrCode();

		return getCodeBase();
	}
	
}
