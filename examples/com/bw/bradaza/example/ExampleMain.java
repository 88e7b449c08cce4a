/*
 * A Robolectric test that runs the example activity end to end. It starts SdkTestBase's server and
 * sets up the activity, then grants every permission in the last request. It waits until GcSdkLite
 * reports init, drains the main looper and tears the activity down.
 */
package com.bw.bradaza.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.bw.bradaza.SdkTestBase;
import com.bw.bradaza.lite.GcSdkLite;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the example game in Robolectric with the stand-in server up; the user grants the
 * permissions the SDK asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {
	@Test
	public void run() throws Exception {
		SdkTestBase.startServer();
		ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		// setup() has run onCreate through onResume. The test needs a permission request from that
		// time, because asked is null when none was made.
		ShadowActivity.PermissionsRequest asked = shadowOf(game.get()).getLastRequestedPermission();
		System.out.println("[user] grants " + Arrays.toString(asked.requestedPermissions));
		// The application shadow records the grant so later permission checks pass. The result is
		// delivered to the activity afterwards.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
		// One PERMISSION_GRANTED per requested permission, so both arrays have the same length.
		int[] granted = new int[asked.requestedPermissions.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		game.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
		SdkTestBase.waitFor(() -> GcSdkLite.getInstance().isInit());
		// Runs the tasks init posted to the main looper before the activity is torn down.
		shadowOf(Looper.getMainLooper()).idle();
		game.pause().stop().destroy();
	}
}
