/*
 * Logs in with an account name and password on a background thread, with no progress dialog. It
 * then reports the numeric status, the message and the login response from the same
 * GcAccountLoginLite instance to the listener.
 */
package com.bw.bradaza.gcsdk.task;

import android.content.Context;

import com.bw.bradaza.gcsdk.remote.GcAccountLoginLite;

public class GcAccountLoginTask extends BwGcLoginBaseTask {

    private String gcUserName;
    private String password;

    public interface LoginTaskListener {

        void onFinished(int statusCode, String errMsg, String respLoginData);

    }

    final LoginTaskListener mTaskListener;
    final GcAccountLoginLite gcAccountLoginLite;

    public GcAccountLoginTask(Context context, String gcUserName, String password,
                              LoginTaskListener taskListener) {
        super(context, false);
        this.gcUserName = gcUserName;
        this.password = password;
        this.mTaskListener = taskListener;
        this.gcAccountLoginLite = new GcAccountLoginLite();
    }


    @Override
    protected String performTask(String... params) {
        // Stays -1 if login throws, so the listener then receives -1.
        int stateCode = -1;
        try {
            stateCode = gcAccountLoginLite.login(gcUserName, password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(stateCode);
    }

    @Override
    protected void onTaskFinished(String result) {
        if (mTaskListener != null) {
            // Reads the message and the response from the same instance that ran login, after the
            // background step has returned.
            mTaskListener.onFinished(Integer.valueOf(result), gcAccountLoginLite.getMsgBase(),
                    gcAccountLoginLite.getRespLoginData());
        }
    }
}
