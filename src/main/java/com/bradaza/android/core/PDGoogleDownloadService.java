package com.bradaza.android.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The expansion file download service that PDAlarmReceiver starts; the download itself belongs to
 * the store.
 */
public class PDGoogleDownloadService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		// Started, not bound, so there is no binder to return.
		return null;
	}
}
