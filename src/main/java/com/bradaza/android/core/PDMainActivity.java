/*
 * When created, the activity stores itself in a static field, so getPDMainActivity returns the
 * latest instance, or null before any. It also starts PDPushRegistrationIntentService.
 */
package com.bradaza.android.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The running PD activity; it starts the push registration.
 */
public class PDMainActivity extends Activity {
	private static PDMainActivity instance;

	public static PDMainActivity getPDMainActivity() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		startService(new Intent(this, PDPushRegistrationIntentService.class));
	}
}
