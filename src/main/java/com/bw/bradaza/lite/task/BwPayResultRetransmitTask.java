/*
 * Re-sends a pay result JSON to a callback URL in the background under a progress dialog. The
 * listener then gets the code, the message and the value from getPayResultRetransmit.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.remote.BwPayResultRetransmitLite;

public class BwPayResultRetransmitTask extends BwGcBaseTask
{

	public interface PayResultRetransmitTaskListener
	{
		void onFinished(int code, String msg, String payResultRetransmit);
	}

	final PayResultRetransmitTaskListener mTaskListener;
	private String callbackUrl;
	private String reqJson;
	final BwPayResultRetransmitLite payResultRetransmitLite;

	public BwPayResultRetransmitTask(Context context, String callbackUrl, String reqJson, PayResultRetransmitTaskListener l)
	{
		super(context, true);
		this.callbackUrl = callbackUrl;
		this.reqJson = reqJson;
		mTaskListener = l;
		payResultRetransmitLite = new BwPayResultRetransmitLite();
	}

	@Override
	protected String performTask(String... params)
	{
		int code = -1;
		try
		{
			// Both inputs come from the constructor, and execute's arguments are not read.
			code = payResultRetransmitLite.retransmit(callbackUrl, reqJson);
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
			// If retransmit threw, code is -1, and the message and payload are whatever
			// BwPayResultRetransmitLite holds at that point.
			mTaskListener.onFinished(Integer.valueOf(code), payResultRetransmitLite.getMsgBase(), payResultRetransmitLite.getPayResultRetransmit());
		}
	}
}
