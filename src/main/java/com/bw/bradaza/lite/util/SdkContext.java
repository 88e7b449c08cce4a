package com.bw.bradaza.lite.util;

import android.content.Context;

/**
 * Holds the application context from the moment the application is created.
 */
public class SdkContext {
	private static SdkContext Instance = null;
	private Context context;

	public static SdkContext getInstance() {
		if (Instance == null) {
			Instance = new SdkContext();
		}
		return Instance;
	}

	public void init(Context context) {
		// The context stays null until init is called.
		this.context = context;
	}
}
