/*
 * Forwards messages to Android's log under one tag, at info, debug or error level.
 */
package com.bw.bradaza.gcsdk.util;

import android.util.Log;

public class LogUtil {

    private static final String SDK_LOG = "GCSDKUI";

    /**
     * False by default and public, so nothing is logged until some caller sets it to true.
     */
    public static boolean LOG_ENABLE = false;

    public static void i(String str) {
        if (LOG_ENABLE) {
            Log.i(SDK_LOG, str);
        }
    }

    public static void d(String str) {
        if (LOG_ENABLE) {
            Log.d(SDK_LOG, str);
        }
    }

    public static void e(String str) {
        if (LOG_ENABLE) {
            Log.e(SDK_LOG, str);
        }
    }
}
