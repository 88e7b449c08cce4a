/*
 * Registers a guest account in the background while showing the base class's spinner, then gives
 * the listener the status, message and registration response from its GcGuestRegisterLite.
 */
package com.bw.bradaza.gcsdk.task;

import android.content.Context;

import com.bw.bradaza.gcsdk.remote.GcGuestRegisterLite;
import com.bw.bradaza.lite.GcSdkLite;

public class GcGuestRegisterTask extends BwGcLoginBaseTask {

    public interface GuestRegisterTaskListener {

        void onFinished(int statusCode, String errMsg, String respGuestRegisterData);

    }

    final GuestRegisterTaskListener mTaskListener;
    final GcGuestRegisterLite gcGuestRegisterLite;

    public GcGuestRegisterTask(Context context, GuestRegisterTaskListener taskListener) {
        // Passing true asks the base class for a spinner, which appears only if the context is a
        // running Activity.
        super(context, true);
        this.mTaskListener = taskListener;
        gcGuestRegisterLite = new GcGuestRegisterLite();
    }

    @Override
    protected String performTask(String... params) {
        // Sends the configured task text to onProgressUpdate, which sets it as the dialog message
        // on the main thread.
        publishProgress(GcSdkLite.getInstance().getTaskText());
        int stateCode = -1;

        try {
            stateCode = gcGuestRegisterLite.guestRegister();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(stateCode);
    }

    @Override
    protected void onTaskFinished(String result) {
        if (mTaskListener != null) {

            mTaskListener.onFinished(Integer.valueOf(result),
                    gcGuestRegisterLite.getMsgBase(),
                    gcGuestRegisterLite.getRespGuestRegisterData());
        }
    }

}
