// Stand-in for DownloaderService of Google's APK expansion downloader (not served), with its
// called member only: the download service is started when the main expansion file is missing.
package com.google.android.vending.expansion.downloader.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class DownloaderService {
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 2;

	public static int startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass)
			throws PackageManager.NameNotFoundException {
		String pkg = context.getPackageName();
		int versionCode = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg);
		if (new File(obbDir, "main." + versionCode + "." + pkg + ".obb").exists()) {
			return NO_DOWNLOAD_REQUIRED;
		}
		// The library passes the intent on; this stub drops it.
		context.startService(new Intent(context, serviceClass));
		return DOWNLOAD_REQUIRED;
	}
}
