/*
 * Sends a payment-failure log in the background, but only when the SDK's log switch equals 1 and a
 * log URL is set. It fills a PayFailLog with the order id and the charge type as text, for example
 * 3 becomes "3". It then starts a BwSendPayFailLogTask whose completion callback ignores the
 * result.
 */
package com.bw.bradaza.lite.util;

import android.app.Activity;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.task.BwSendPayFailLogTask;
import com.bw.bradaza.lite.util.info.PayFailLog;

public class BwSendPayFailLogUtil {
    public static void sendPayFailLog(Activity activity, int chargeType, String gcOrderId) {

        if (GcSdkLite.getInstance().getLogEnable()==1&&GcSdkLite.getInstance().getLogUrl()!=null){
            PayFailLog payFailLog = new PayFailLog();
            payFailLog.gcOrderId=gcOrderId;
            // The charge type is stored as a decimal string because PayFailLog keeps it as text.
            payFailLog.failChargeType=chargeType+"";
            BwSendPayFailLogTask sendPayFailLogTask = new BwSendPayFailLogTask(activity, payFailLog, new BwSendPayFailLogTask.SendPayFailLogTaskListener() {
                @Override
                public void onFinished(int code, String msg) {

                }
            });
            sendPayFailLogTask.execute();
        }
    }

}
