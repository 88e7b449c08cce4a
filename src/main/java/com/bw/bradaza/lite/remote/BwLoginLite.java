/*
 * Binds a channel account to the platform account. login posts the channel user id and type,
 * device id, IP, server version and extras to the login host plus /binding with key type 0. On
 * code 0 it parses the response data as a JSON object and stores whichever of the user name, open
 * id, token, nickname, action and extra map are present, which the getters then expose. Keys
 * absent from the reply leave their fields at earlier values, and every getter returns null before
 * the first successful login.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.model.GameLoginReq;
import com.bw.bradaza.lite.model.GameLoginResp;
import com.bw.bradaza.lite.util.JsonMapUtil;
import com.bw.bradaza.lite.util.SDKHelper;

import java.util.Map;

import org.json.JSONObject;

public class BwLoginLite extends BaseLite {
	private static final String uri = "/binding";
	private String gcUserName;
	private String gcOpenId;
	private String gcToken;
	private String gcNickName;
	private String action;
	private Map<String, String> respExtra;
	
	public int login(String channelUserId, String channelType,
			String channelServerVersion, Map<String, String> extra) throws Exception {
		
		GameLoginReq req = new GameLoginReq();
		req.setChannelUserId(channelUserId);
		req.setChannelType(channelType);
		req.setDeviceId(SDKHelper.getDeviceId());
		req.setIp(SDKHelper.getIp());
		req.setChannelServerVersion(channelServerVersion);
		req.setExtra(extra);
		
		GameLoginResp resp = (GameLoginResp) doHttpPost(GcSdkLite
				.getInstance().getLoginHost() + uri, req, GameLoginResp.class, 0);
		mCode = resp.getErrCode();
		mMsg = resp.getMsg();
		
		if (mCode == 0) {
			// resp.getData() has to be a JSON object string; a malformed one makes the JSONObject
			// constructor throw out of login.
			JSONObject jsonObject = new JSONObject(resp.getData());
			
			if(jsonObject.has("gcUserName")){
				gcUserName = jsonObject.getString("gcUserName");
			}
			
			if(jsonObject.has("gcOpenId")){
				gcOpenId = jsonObject.getString("gcOpenId");
			}
			
			if(jsonObject.has("gcToken")){
				gcToken = jsonObject.getString("gcToken");
			}
			
			if(jsonObject.has("gcNickName")){
				gcNickName = jsonObject.getString("gcNickName");
			}
			
			if(jsonObject.has("action")){
				action = jsonObject.getString("action");
			}
			
			if(jsonObject.has("extra")){
				// The nested extra value is turned back into text and converted by JsonMapUtil
				// into a string map.
				respExtra = JsonMapUtil.toMap(jsonObject.get("extra").toString());
			}
			
		}
		
		return getCodeBase();
	}

	public String getGcUserName() {
		return gcUserName;
	}

	public String getGcOpenId() {
		return gcOpenId;
	}

	public String getGcToken() {
		return gcToken;
	}

	public String getGcNickName() {
		return gcNickName;
	}

	public String getAction() {
		return action;
	}
	
	public Map<String, String> getExtra() {
		return respExtra;
	}

	
}
