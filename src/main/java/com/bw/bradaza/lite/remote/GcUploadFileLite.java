/*
 * Reports a user's picture to the login host. The file URL goes in one request with the open id,
 * user name, role id, server id and device id, and is posted to /uploadPicture.
 */
package com.bw.bradaza.lite.remote;

import android.content.Context;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.model.CommnResp;
import com.bw.bradaza.lite.model.GcUploadFileReq;
import com.bw.bradaza.lite.util.SDKHelper;

public class GcUploadFileLite extends BaseLite
{
	private static final String uri = "/uploadPicture";

	/**
	 * @功能 上传用户图片
	 * @param gcOpenId 工具的openId
	 * @param gcUserName 工具的账号
	 * @param roleId 工具的角色id
	 * @param serverId 工具的区服id
	 * @param fileUrl 检测的图片地址
	 */
	public int upload(Context context, String gcOpenId, String gcUserName, String roleId, String serverId, String fileUrl) throws Exception
	{
		GcUploadFileReq req = new GcUploadFileReq();
		// Only the URL string is placed in the request, not any file contents.
		req.setFileUrl(fileUrl);
		req.setGcOpenId(gcOpenId);
		req.setGcUserName(gcUserName);
		req.setRoleId(roleId);
		req.setServerId(serverId);
		req.setDeviceId(SDKHelper.getDeviceId());

		String gcxHost = GcSdkLite.getInstance().getLoginHost();

		// The reply is not kept, so mCode and mMsg are not updated by this method.
		doHttpPost(gcxHost + uri, req, CommnResp.class, 0);

		return getCodeBase();
	}

}
