package com.bw.bradaza.lite.remote;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.model.GcCheckPictureReq;
import com.bw.bradaza.lite.model.GcCheckPictureResp;
import com.bw.bradaza.lite.util.SDKHelper;

/**
 * Asks the login host for the picture state of a role and keeps the returned address.
 */
public class GcCheckPictureLite extends BaseLite
{
	private String pictureUrl;
	private static final String uri = "/pictureStatus";

	/**
	 * @功能 检测的图片，获取图片状态及地址
	 * @param gcUserName 工具的账号
	 * @param roleId 工具的角色id
	 * @param serverId 工具的区服id
	 */
	public int check(String gcUserName, String roleId, String serverId) throws Exception
	{
		GcCheckPictureReq req = new GcCheckPictureReq();
		req.setGcUserName(gcUserName);
		req.setRoleId(roleId);
		req.setServerId(serverId);

		req.setDeviceId(SDKHelper.getDeviceId());

		String gcxHost = GcSdkLite.getInstance().getLoginHost();

		GcCheckPictureResp resp = (GcCheckPictureResp) doHttpPost(gcxHost + uri, req,
				GcCheckPictureResp.class, 0);

		// A reply without data leaves pictureUrl null, and getPictureUrl then returns null.
		pictureUrl = resp.getData();
		return getCodeBase();
	}

	/**
	 * 获取pictureUrl
	 */
	public String getPictureUrl()
	{
		return pictureUrl == null ? null : pictureUrl.replace("\\", "");
	}

}
