/*
 * Logs a channel user out in the background and reports the code and message from BwLogoutLite to
 * the listener.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.remote.BwLogoutLite;

public class BwLogoutTask extends BwGcBaseTask
{
	public interface LogoutTaskListener
	{
		void onFinished(int code, String msg);
	}

	final LogoutTaskListener mTaskListener;
	final BwLogoutLite bwlogout;

	public BwLogoutTask(Context context, LogoutTaskListener l)
	{
		super(context, false);
		mTaskListener = l;
		bwlogout = new BwLogoutLite();
	}

	@Override
	protected String performTask(String... params)
	{
		// The base was built with isUi false, so this progress update changes no dialog.
		publishProgress(GcSdkLite.getInstance().getTaskText());
		// params are channelUserId then channelType.
		String channelUserId = params[0];
		String channelType = params[1];
		int code = -1;
        
		try
	    {
	    	// Stays -1 if logout throws.
	    	code = bwlogout.logout(channelUserId, channelType);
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
			mTaskListener.onFinished(Integer.valueOf(code), bwlogout.getMsgBase());
		}
	}

}
