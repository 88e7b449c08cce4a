/*
 * Logs in again with a stored user name and token in the background, behind the base class's
 * spinner. It then reports the status, message and login response of its GcQuickLoginLite to the
 * listener.
 */
package com.bw.bradaza.gcsdk.task;

import android.content.Context;

import com.bw.bradaza.gcsdk.remote.GcQuickLoginLite;

public class GcQuickLoginTask extends BwGcLoginBaseTask {

    private String gcToken;
    private String gcUserName;

    public interface LoginTaskListener {

        void onFinished(int statusCode, String errMsg, String respLoginData);

    }

    final LoginTaskListener mTaskListener;
    final GcQuickLoginLite gcQuickLoginLite;

    public GcQuickLoginTask(Context context, String gcUserName, String gcToken,
                            LoginTaskListener taskListener) {
        // True requests the spinner, which appears only when the context is an Activity that is
        // not finishing.
        super(context, true);
        this.gcUserName = gcUserName;
        this.gcToken = gcToken;
        this.mTaskListener = taskListener;
        this.gcQuickLoginLite = new GcQuickLoginLite();
    }

    @Override
    protected String performTask(String... params) {
        // Remains -1 when login throws.
        int stateCode = -1;
        try {
            stateCode = gcQuickLoginLite.login(gcUserName, gcToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(stateCode);
    }

    @Override
    protected void onTaskFinished(String result) {
        if (mTaskListener != null) {
            mTaskListener.onFinished(Integer.valueOf(result), gcQuickLoginLite.getMsgBase(),
                    gcQuickLoginLite.getRespLoginData());
        }
    }

}
