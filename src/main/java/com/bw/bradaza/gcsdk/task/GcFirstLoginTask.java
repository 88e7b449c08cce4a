/*
 * Logs in with an SMS code and a phone number in the background, with no progress dialog. It
 * passes the status, plus the message and login response held by its GcFirstLoginLite, to the
 * listener.
 */
package com.bw.bradaza.gcsdk.task;

import android.content.Context;

import com.bw.bradaza.gcsdk.remote.GcFirstLoginLite;

public class GcFirstLoginTask extends BwGcLoginBaseTask {
    private String messageCode;
    private String phoneNum;

    public interface LoginTaskListener {

        void onFinished(int statusCode, String errMsg, String respLoginData);

    }

    final LoginTaskListener mTaskListener;
    final GcFirstLoginLite gcFirstLoginLite;

    public GcFirstLoginTask(Context context, String messageCode, String phoneNum, LoginTaskListener taskListener) {
        super(context, false);
        this.messageCode = messageCode;
        this.phoneNum = phoneNum;
        this.mTaskListener = taskListener;
        this.gcFirstLoginLite = new GcFirstLoginLite();
    }

    @Override
    protected String performTask(String... params) {
        int stateCode = -1;
        try {
            // Both arguments come from the constructor; any params passed to execute are ignored.
            stateCode = gcFirstLoginLite.login(messageCode, phoneNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(stateCode);
    }

    @Override
    protected void onTaskFinished(String result) {
        // With a null listener the result is silently dropped.
        if (mTaskListener != null) {
            mTaskListener.onFinished(Integer.valueOf(result), gcFirstLoginLite.getMsgBase(),
                    gcFirstLoginLite.getRespLoginData());
        }
    }
}
