/*
 * Uploads a game role's identity to the login host. The device id, open id, user name, role id and
 * server id are posted to /uploadGameRole.
 */
package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.model.CommnResp;
import com.bw.bradaza.lite.model.GcLoginDataPlatformReq;
import com.bw.bradaza.lite.util.SDKHelper;

public class GcLoginDataPlatformLite extends BaseLite
{
	private static final String uri = "/uploadGameRole";

	/**
	 * @功能 上传游戏角色信息
	 * @param gcOpenId 工具的openId
	 * @param gcUserName 工具的账号
	 * @param roleId 工具的角色id
	 * @param serverId 工具的区服id
	 */
	public int upload(String gcOpenId, String gcUserName, String roleId, String serverId) throws Exception
	{
		GcLoginDataPlatformReq req = new GcLoginDataPlatformReq();
		req.setDeviceId(SDKHelper.getDeviceId());
		req.setGcOpenId(gcOpenId);
		req.setGcUserName(gcUserName);
		req.setRoleId(roleId);
		req.setServerId(serverId);

		String gcxHost = GcSdkLite.getInstance().getLoginHost();

		// The parsed reply is discarded and mCode and mMsg are not set here, unlike the senders
		// that copy the reply's error code before calling getCodeBase.
		doHttpPost(gcxHost + uri, req, CommnResp.class, 0);

		return getCodeBase();
	}

}
