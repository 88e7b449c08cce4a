/*
 * Broadcast receiver whose onReceive ignores every intent and reads no extras.
 */
package com.bradaza.android.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PDInstallReferrer extends BroadcastReceiver  {
	@Override
    public void onReceive(Context context, Intent intent) {
    }
}
