/*
 * Performs SDK initialization by posting the data type and the app's package name to the init host
 * plus /init with key type 0. The response data is kept only when the server returns code 0.
 */
package com.bw.bradaza.lite.remote;

import android.content.Context;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.model.BwInitReq;
import com.bw.bradaza.lite.model.BwInitResp;

public class BwInitLite extends BaseLite {
	private static final String uri = "/init";
	/**
	 * Data string from the last successful init; a failed call leaves it untouched, so it may
	 * still hold an earlier value.
	 */
	String respInitData;
	public int init(Context context, String dataType) throws Exception {
		BwInitReq req = new BwInitReq();
		req.setDataType(dataType);
		req.setPackageName(context.getPackageName());
		System.out.print("-------------------------------z----------------------------------");
		BwInitResp resp = (BwInitResp) doHttpPost(GcSdkLite.getInstance()
				.getInitHost() + uri, req, BwInitResp.class, 0);
		// A null response leaves mCode at -1 from doHttpPost, so the data branch below is skipped.
		if(resp != null){
			mCode = resp.getErrCode();
		}
		
		if(mCode==0){
			respInitData=resp.getData();
		}
		
		return getCodeBase();
	}

	public String getRespInitData() {
		return respInitData;
	}
}
