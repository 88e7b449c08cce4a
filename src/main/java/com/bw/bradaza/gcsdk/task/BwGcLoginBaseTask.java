/*
 * Runs one remote call off the main thread and can show a non-cancelable spinner while the call
 * runs. Subclasses supply performTask, which runs in doInBackground, and onTaskFinished, which
 * onPostExecute calls on the main thread after dismissing the dialog. The result is passed as a
 * string, and is "-1" when performTask throws. The dialog is used only when ui is true, and it is
 * created and shown only when the context is an Activity that is not finishing. Each dialog step
 * catches and logs its own exceptions.
 */
package com.bw.bradaza.gcsdk.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bw.bradaza.gcsdk.util.LogUtil;
import com.bw.bradaza.lite.GcSdkLite;

public abstract class BwGcLoginBaseTask extends AsyncTask<String, String, String> {
    protected Context mContext;

    protected ProgressDialog mProgressDialog;
    /**
     * Set once by the constructor; when it is false, no dialog is created and every dialog step
     * below is skipped.
     */
    protected boolean mUi = false;


    public BwGcLoginBaseTask(Context context, boolean ui) {
        this.mContext = context;
        mUi = ui;
        try {
            if (mUi && isActivityRunning()) {
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(false);
            }
        } catch (Exception e) {
            LogUtil.i("new ProgressDialog error");
        }

    }

    @Override
    protected String doInBackground(String... params) {
        String actionResult;
        try {
            actionResult = performTask(params);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from performTask becomes the status "-1", so onTaskFinished still
            // receives a numeric string, and subclasses that parse it with Integer.valueOf get -1.
            actionResult = String.valueOf(-1);
        }
        return actionResult;
    }

    protected abstract String performTask(String... params);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            if (mUi && isActivityRunning()) {
                // The message is set just before showing; a later publishProgress can replace it
                // through onProgressUpdate.
                mProgressDialog.setMessage(GcSdkLite.getInstance().getTaskText());
                mProgressDialog.show();
            }
        } catch (Exception e) {
            LogUtil.i("mProgressDialog.setMessage error");
        }

    }

    @Override
    protected void onPostExecute(final String result) {
        super.onPostExecute(result);
        try {
            // When ui is true but no dialog was created, the exception from isShowing is caught
            // here, so onTaskFinished below still runs under its own try.
            if (mUi && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.i("onPostExecute mProgressDialog.dismiss() error");
        }

        try {
            onTaskFinished(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing by default; subclasses override it to pass the parsed status to their listener
     * on the main thread.
     */
    protected void onTaskFinished(String result) {

    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        try {
            if (mUi && values != null && values.length > 0 && isActivityRunning()) {
                mProgressDialog.setMessage(values[0]);
            }
        } catch (Exception e) {
            LogUtil.i("mProgressDialog.setMessage(values[0]) error");
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        try {
            if (mUi && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.i("onCancelled mProgressDialog.dismiss() error");
        }
    }

    private boolean isActivityRunning() {
        boolean running = false;
        try {
            // A context that is not an Activity throws ClassCastException here, which is caught
            // below, so the method returns false and no dialog is used.
            if (!((Activity) mContext).isFinishing()) {
                running = true;
            } else {
                running = false;
            }
        } catch (Exception e) {
            LogUtil.e("mContext is not a Activity");
        }
        return running;
    }
}
