/*
 * Base class for background network tasks. Subclasses implement performTask, which runs on the
 * worker thread and returns a status string, and may override onTaskFinished, which receives that
 * string on the main thread. When isUi is true and the context is an Activity that is not
 * finishing, a non-cancelable spinner is created in the constructor. It is shown with GcSdkLite's
 * task text in onPreExecute, retitled by publishProgress, and dismissed on completion or cancel.
 * Each dialog step and the callback sit in their own try block, so errors there are logged instead
 * of thrown.
 */
package com.bw.bradaza.lite.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.util.LogUtil;

public abstract class BwGcBaseTask extends AsyncTask<String, String, String>
{
	protected Context mContext;
	protected ProgressDialog mProgressDialog;
	protected boolean mUi; // 是否显示进度框

	public BwGcBaseTask(Context context, boolean isUi)
	{
		mContext = context;
		mUi = isUi;
		try
		{
			// If the activity is already finishing here, no dialog is created, and the same check
			// in the later callbacks skips it.
			if (mUi && isActivityRunning())
			{
				mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setCancelable(false);
			}
		} catch (Exception e)
		{
			LogUtil.error("new ProgressDialog error");
		}
	}

	protected abstract String performTask(String... params);

	protected void onTaskFinished(String arg0)
	{

	}

	@Override
	protected String doInBackground(String... param)
	{
		try
		{
			// Any exception that escapes performTask becomes "-1", the same failure code most
			// subclasses return themselves.
			return performTask(param);
		} catch (Exception e)
		{
			e.printStackTrace();
			return String.valueOf(-1);
		}

	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		try
		{
			if (mUi && isActivityRunning())
			{
				mProgressDialog.setMessage(GcSdkLite.getInstance().getTaskText());
				mProgressDialog.show();
			}
		} catch (Exception e)
		{
			LogUtil.error("mProgressDialog.setMessage error");
		}
	}

	@Override
	protected void onPostExecute(String arg0)
	{
		super.onPostExecute(arg0);
		try
		{
			if (mUi && isActivityRunning())
			{
				mProgressDialog.dismiss();
			}
		} catch (Exception e)
		{
			LogUtil.error("onPostExecute mProgressDialog.dismiss() error");
		}

		// onTaskFinished runs after the dialog is dismissed and in a separate try block, so a
		// listener exception is printed rather than propagated on the main thread.
		try
		{
			onTaskFinished(arg0);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onProgressUpdate(String... values)
	{
		super.onProgressUpdate(values);
	    try
		{
			if (mUi && values != null && values.length > 0 && isActivityRunning())
			{
				mProgressDialog.setMessage(values[0]);
			}
		} catch (Exception e)
	    {
	          LogUtil.error("mProgressDialog.setMessage(values[0]) error");
	     }
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		try
		{
			if (mUi && isActivityRunning())
			{
				mProgressDialog.dismiss();
			}
		} catch (Exception e)
		{
			LogUtil.error("onCancelled mProgressDialog.dismiss() error");
		}
	}

	private boolean isActivityRunning()
	{
		boolean running = false;
		try
		{
			// A Context that is not an Activity throws ClassCastException here and counts as not
			// running, so no dialog is ever shown for it.
			running = !((Activity) mContext).isFinishing();
		} catch (Exception e)
		{
			LogUtil.warn("mContext is not a Activity");
		}

		return running;
	}

}
