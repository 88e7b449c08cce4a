/*
 * Checks SDK init. With permissions available, init ends with code 0, takes the log and data URLs
 * from the server and sends an activation report. With phone-state access denied, init waits on
 * the permission answer and opens the app's settings screen.
 */
package com.bw.bradaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.stub.BradaZaSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InitTest extends SdkTestBase {

	@Test
	public void initAppliesTheServerSettings() throws Exception {
		// The log and data URLs are the server address plus /log and /data.
		Result init = initSdk();
		assertEquals(0, (int) init.code);
		assertEquals(SERVER + "/log", GcSdkLite.getInstance().getLogUrl());
		assertEquals(SERVER + "/data", GcSdkLite.getInstance().getDataUrl());
		assertTrue(GcSdkLite.getInstance().isInit());
		waitFor(() -> !received("/data/dsp_active").isEmpty());
	}

	@Test
	public void refusedPermissionAsksForTheSettingsScreen() throws Exception {
		// Denying phone-state access before init makes init ask for permissions instead of
		// finishing.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
		Result init = new Result();
		BradaZaSDK.getInstance().init(activity, "1001", "1.0", 0, 0, "zh-cn", init);
		// Another request's answer is left alone; a cancelled one has no results and counts as refused.
		shadowOf(activity).clearNextStartedActivities();
		BradaZaSDK.getInstance().onRequestPermissionsResult(activity, 7, new String[] { "c" }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Empty arrays for request 200 open the app-details settings screen.
		BradaZaSDK.getInstance().onRequestPermissionsResult(activity, 200, new String[0], new int[0]);
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
		// One denied result among three is enough to open the settings screen again.
		BradaZaSDK.getInstance().onRequestPermissionsResult(activity, 200,
				new String[] { "w", "r", "p" }, new int[] { PackageManager.PERMISSION_GRANTED,
						PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertNotNull(settings);
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		// Init's callback is still not called while permission stays refused.
		assertNull(init.code);
	}
}
