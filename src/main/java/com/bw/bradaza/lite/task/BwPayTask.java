/*
 * Places a payment order in the background under a progress dialog. The pay type and PayInfo from
 * the constructor go to BwPayLite.pay. The listener gets the code, message, order id, callback URL
 * and result map.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.remote.BwPayLite;
import com.bw.bradaza.lite.util.info.PayInfo;

import java.util.Map;

public class BwPayTask extends BwGcBaseTask
{
	public interface PayTaskListener
	{
		void onFinished(int code, String msg, String gcOrderId, String callbackUrl, Map<String, String> map);
	}

	private PayTaskListener payTaskListener;
	private PayInfo payInfo;
	private BwPayLite bwPayLite;
	private String payType;

	public BwPayTask(Context mContext, String payType, PayInfo payInfo, PayTaskListener payTaskListener)
	{
		super(mContext, true);
		bwPayLite = new BwPayLite();
		this.payTaskListener = payTaskListener;
		this.payType = payType;
		this.payInfo = payInfo;
	}
	
	@Override
	protected String performTask(String... params)
	{
		int code = -1;
		try
		{
			// Execute's arguments are not read; every input comes from fields set in the
			// constructor.
			code = bwPayLite.pay(payType, payInfo);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return String.valueOf(code);
	}

	@Override
	protected void onTaskFinished(String code)
	{
		if (payTaskListener != null)
		{
			// All values after the code are read from the same BwPayLite after the call, including
			// when it threw and the code is -1.
			payTaskListener.onFinished(Integer.valueOf(code), bwPayLite.getMsgBase(), bwPayLite.getGcOrderId(),
					bwPayLite.getCallbackUrl(), bwPayLite.getResult());
		}
	}

}
