/*
 * Requests an SMS code for a phone number in the background, with no progress dialog, and reports
 * the status and message from its GcGetSmsCodeLite to the listener.
 */
package com.bw.bradaza.gcsdk.task;

import android.content.Context;

import com.bw.bradaza.gcsdk.remote.GcGetSmsCodeLite;

public class GcGetSmsCodeTask extends BwGcLoginBaseTask {
    public interface GcGetSmsCodeTaskListener {

        void onFinished(int statusCode, String errMsg);

    }

    final GcGetSmsCodeTaskListener mTaskListener;
    final GcGetSmsCodeLite gcGetSmsCodeLite;

    public GcGetSmsCodeTask(Context context, GcGetSmsCodeTaskListener taskListener) {
        super(context, false);
        this.mTaskListener = taskListener;
        this.gcGetSmsCodeLite = new GcGetSmsCodeLite();
    }

    @Override
    protected String performTask(String... params) {

        // Unlike the login tasks, the phone number comes from execute's first argument. Calling
        // execute with no arguments throws here, and the base class turns that into status -1.
        final String phoneNum = params[0];
        int stateCode = -1;
        try {
            stateCode = gcGetSmsCodeLite.getSmsCode(phoneNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(stateCode);
    }

    @Override
    protected void onTaskFinished(String result) {
        if (mTaskListener != null) {
            mTaskListener.onFinished(Integer.valueOf(result), gcGetSmsCodeLite.getMsgBase());
        }
    }
}
