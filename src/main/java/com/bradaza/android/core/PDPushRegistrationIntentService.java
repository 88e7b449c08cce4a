package com.bradaza.android.core;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Each intent runs on the IntentService worker thread, and a registration-complete broadcast
 * always follows, whether or not registration succeeded.
 */
public class PDPushRegistrationIntentService extends IntentService {

    private final static String TAG = "PDPushRegistration";

    /**
     * Topic names handed to subscribeTopics.
     */
    private static final String[] TOPICS = {"global"};
    private static PDMainActivity mActivity;

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    /**
     * Looks up a string resource by name at runtime; returns null when no resource with that name
     * exists, since getIdentifier reports 0 then.
     */
    public static String getRString(Context context, String name){
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id != 0){
            return context.getString(id);
        }
        return null;
    }

    public PDPushRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The token stays empty here, so the server step and the topic step both receive "".
        String token = "";
        try {
            mActivity = PDMainActivity.getPDMainActivity();

            Log.i(TAG, "GCM Registration Token: " + token);
            sendRegistrationToServer(token);

            // Subscribe to topic channels
            subscribeTopics(token);

            // Remember whether the token has been sent to the server.
            sharedPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            // Any failure records the token as not sent, so a later run can see that registration
            // must be retried.
            sharedPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, false).apply();
        }
        // Notify that registration has completed.
        Intent registrationComplete = new Intent(REGISTRATION_COMPLETE);
        // Sent through LocalBroadcastManager, so only receivers in this process are notified.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Sends the registration token to the server. Currently does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {

    }

    /**
     * Subscribes to the topics in TOPICS. Currently does nothing.
     *
     * @param token GCM token
     */
    private void subscribeTopics(String token) {

    }

}
