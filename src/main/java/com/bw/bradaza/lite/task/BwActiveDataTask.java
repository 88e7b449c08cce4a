/*
 * Builds an activation report from device and game data, sends it on a worker thread, and hands
 * the code and message to a listener on the main thread. The constructor fixes the URL and
 * on-device time. performTask fills an ActiveDataInfo from GcSdkLite and SDKHelper, calls
 * BwActiveDataLite, and returns the code as a string, which onTaskFinished parses back to an int.
 * No progress dialog is shown because the base is built with isUi false.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.remote.BwActiveDataLite;
import com.bw.bradaza.lite.util.SDKHelper;
import com.bw.bradaza.lite.util.info.ActiveDataInfo;

public class BwActiveDataTask extends BwGcBaseTask
{
	public interface ActiveDataTaskListener
	{
		void onFinished(int code, String msg);
	}

	final ActiveDataTaskListener mTaskListener;
	private String url;
	private long onDeviceTime;
	final BwActiveDataLite activeDataLite;

	public BwActiveDataTask(Context context, long onDeviceTime, String url, ActiveDataTaskListener listener)
	{
		super(context, false);
		this.url = url;
		this.onDeviceTime = onDeviceTime;
		mTaskListener = listener;
		activeDataLite = new BwActiveDataLite();
	}

	@Override
	protected String performTask(String... param)
	{
		// This stays -1 if activeData throws, so the listener receives -1 for any failed send.
		int code = -1;
		ActiveDataInfo activeInfo = new ActiveDataInfo();
		activeInfo.gameId = GcSdkLite.getInstance().getGameId();
		activeInfo.channelId = GcSdkLite.getInstance().getChannelId();
		// The platType field is hardcoded to "2"; the login report sends the same value.
		activeInfo.platType = "2";
		activeInfo.deviceId = SDKHelper.getDeviceId();
		activeInfo.brandType = SDKHelper.getModel();
		activeInfo.osVersion = SDKHelper.getOsAndVersion();
		// The client time is read when the task runs, not when it was constructed.
		activeInfo.opTimeClient = System.currentTimeMillis();
		activeInfo.resolution = SDKHelper.getResolution();
		activeInfo.netEnvir = SDKHelper.getNetwork();
		activeInfo.telecomOper = SDKHelper.getOperator();
		activeInfo.onDeviceTime = onDeviceTime;

		try
		{
			code = activeDataLite.activeData(url, activeInfo);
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
			// The message comes from the same BwActiveDataLite instance that made the call, so it
			// belongs to this report.
			mTaskListener.onFinished(Integer.valueOf(code), activeDataLite.getMsgBase());
		}
	}

}
