/*
 * Runs SDK initialisation in the background under a progress dialog. The data type to initialise
 * is the first execute argument. The listener receives the code, message and init data read from
 * BwInitLite.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.remote.BwInitLite;

public class BwInitTask extends BwGcBaseTask
{
	public interface InitTaskListener
	{
		void onFinished(int code, String msg, String initData);
	}

	private Context context;
	private InitTaskListener initTaskListener;
	private BwInitLite bwInitLite;

	public BwInitTask(Context context, InitTaskListener initTaskListener)
	{
		super(context, true);
		this.context = context;
		bwInitLite = new BwInitLite();
		this.initTaskListener = initTaskListener;
	}
	
	@Override
	protected String performTask(String... params)
	{
		int code = -1;
		// params[0] must be the data type; calling execute with no arguments fails and yields
		// code -1.
		String dataType = params[0];
		try
	    {
	    	// Stays -1 when init throws.
	    	code = bwInitLite.init(context, dataType);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return String.valueOf(code);
	}

	@Override
	protected void onTaskFinished(String code)
	{
		if (initTaskListener != null)
		{
			// Integer.valueOf parses either the code from performTask or the "-1" from the base's
			// exception path.
			initTaskListener.onFinished(Integer.valueOf(code), bwInitLite.getMsgBase(), bwInitLite.getRespInitData());
		}
	}

}
