/*
 * Sends a role's account event record in the background. Role, server, level and online-time
 * values are fixed in the constructor, while the user id, log type and account type come from
 * execute's arguments. performTask merges both with device data from SDKHelper and game and
 * channel ids from GcSdkLite into a LoginDataInfo, posts it through BwLoginDataLite, and returns
 * the code as a string. The listener gets that code and the message on the main thread. No dialog
 * is shown because isUi is false.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.remote.BwLoginDataLite;
import com.bw.bradaza.lite.util.SDKHelper;
import com.bw.bradaza.lite.util.info.LoginDataInfo;

public class BwLoginDataTask extends BwGcBaseTask
{
	public interface LoginDataTaskListener
	{
		void onFinished(int code, String msg);
	}

	final LoginDataTaskListener mTaskListener;
	private String url;
	private String gameServerId;
	private int userLevel;
    private int vipLevel;
	private long onlineTime;
	private String roleId;
    private String roleName;
	final BwLoginDataLite loginDataLite;

	public BwLoginDataTask(Context context, String gameServerId, String roleId, String roleName, int userLevel, int vipLevel,
			long onlineTime, String url, LoginDataTaskListener listener)
	{
		super(context, false);
		this.url = url;
		this.gameServerId = gameServerId;
		this.userLevel = userLevel;
		this.vipLevel = vipLevel;
		this.onlineTime = onlineTime;
		this.roleId = roleId;
		this.roleName = roleName;
		mTaskListener = listener;
		loginDataLite = new BwLoginDataLite();
	}

	/**
	 * params: gcOpenId, logType ("register", "login" or "logout"), accountType
	 */
	@Override
	protected String performTask(String... params)
	{
		// Stays -1 if loginData throws, the same value the base returns when reading params fails.
		int code = -1;
		LoginDataInfo loginInfo = new LoginDataInfo();
		loginInfo.gameId = GcSdkLite.getInstance().getGameId();
		loginInfo.channelId = GcSdkLite.getInstance().getChannelId();
		loginInfo.platType = "2";
		loginInfo.gameServerId = gameServerId;
		loginInfo.deviceId = SDKHelper.getDeviceId();
		// params must hold at least three entries in the order gcOpenId, logType, accountType;
		// fewer entries end in code -1.
		loginInfo.userId = params[0];
		loginInfo.osVersion = SDKHelper.getOsAndVersion();
		loginInfo.netEnvir = SDKHelper.getNetwork();
		loginInfo.telecomOper = SDKHelper.getOperator();
		loginInfo.userLevel = userLevel;
		loginInfo.vipLevel = vipLevel;
		// The client time is taken when the task runs, so it records the send rather than
		// construction.
		loginInfo.opTimeClient = System.currentTimeMillis();
		loginInfo.logType = params[1];
		loginInfo.resolution = SDKHelper.getResolution();
		loginInfo.brandType=SDKHelper.getModel();
		loginInfo.accountType=params[2];
		// onlineTime is passed through as given; this task does not measure it.
		loginInfo.onlineTime = onlineTime;
		loginInfo.roleId = roleId;
		loginInfo.roleName = roleName;

		try
		{
			code = loginDataLite.loginData(url, loginInfo);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return String.valueOf(code);
	}

	@Override
	protected void onTaskFinished(String code)
	{
		if (mTaskListener != null)
		{
			// The message is read from the same BwLoginDataLite that sent this record.
			mTaskListener.onFinished(Integer.valueOf(code), loginDataLite.getMsgBase());
		}
	}

}
