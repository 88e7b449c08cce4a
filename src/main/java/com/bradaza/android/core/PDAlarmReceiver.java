/*
 * Broadcast receiver that asks the expansion downloader library to start PDGoogleDownloadService
 * for any broadcast it gets, leaving the library to decide whether a download is still needed.
 */
package com.bradaza.android.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class PDAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderService.startDownloadServiceIfRequired(context, intent, PDGoogleDownloadService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is only printed, and the receiver returns normally.
            e.printStackTrace();
        }
    }
}
