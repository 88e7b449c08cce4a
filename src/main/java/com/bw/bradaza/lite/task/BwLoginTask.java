/*
 * Logs a channel user into the SDK in the background under a progress dialog. The listener then
 * receives the code and message plus the open id, user name, token, nickname, action and extra map
 * read from BwLoginLite. An optional extra map from the constructor is handed unchanged to the
 * login call, and the two-argument constructor passes null for it.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.remote.BwLoginLite;

import java.util.Map;

public class BwLoginTask extends BwGcBaseTask
{
	public interface LoginTaskListener
	{
		void onFinished(int code, String msg, String gcOpenId, String gcUserName, String token, String nickname, String action, Map<String, String> extra);
	}

	final LoginTaskListener mTaskListener;
	final BwLoginLite bwlogin;
	private final Map<String, String> extra;

	public BwLoginTask(Context context, LoginTaskListener listener)
	{
		this(context, listener, null);
	}

	public BwLoginTask(Context context, LoginTaskListener listener, Map<String, String> extra)
	{
		super(context, true);
		this.extra = extra;
		mTaskListener = listener;
		bwlogin = new BwLoginLite();
	}

	@Override
	protected String performTask(String... params)
	{
		// The dialog text is refreshed from the worker thread, and onProgressUpdate applies it on
		// the main thread.
		publishProgress(GcSdkLite.getInstance().getTaskText());
		String channelUserId = params[0];
		String channelType = params[1];
		// params are channelUserId, channelType and channelServerVersion in that order, all three required.
		String channelServerVersion = params[2];
		
		int code = -1;
        try
        {
        	// Stays -1 if login throws.
        	code = bwlogin.login(channelUserId, channelType, channelServerVersion, extra);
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
			mTaskListener.onFinished(Integer.valueOf(code), bwlogin.getMsgBase(), bwlogin.getGcOpenId(),
					bwlogin.getGcUserName(), bwlogin.getGcToken(), bwlogin.getGcNickName(), bwlogin.getAction(), bwlogin.getExtra());
		}
	}

}
