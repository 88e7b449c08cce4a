/*
 * Posts a JSON object of app data in the background and reports the code and message from
 * BwSendAppDataLite. The JSON comes from the constructor, while the URL must be the first execute
 * argument.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.remote.BwSendAppDataLite;

import org.json.JSONObject;

public class BwSendAppDataTask extends BwGcBaseTask
{
	public interface SendAppDataTaskListener
	{
		void onFinished(int code, String msg);
	}

	final SendAppDataTaskListener mTaskListener;
	private JSONObject appData;
	final BwSendAppDataLite sendAppDataLite;

	public BwSendAppDataTask(Context context, JSONObject appData, SendAppDataTaskListener l)
	{
		super(context, false);
		mTaskListener = l;
		this.appData = appData;
		sendAppDataLite = new BwSendAppDataLite();
	}

	@Override
	protected String performTask(String... params)
	{
		int code = -1;
		// With no execute arguments this throws outside the try, and the base's doInBackground
		// turns that into "-1".
		String url =  params[0];
		try
		{
			code =  sendAppDataLite.sendAppData(url, appData);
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
			// The message comes from the same BwSendAppDataLite that made the call.
			mTaskListener.onFinished(Integer.valueOf(code), sendAppDataLite.getMsgBase());
		}
	}

}
