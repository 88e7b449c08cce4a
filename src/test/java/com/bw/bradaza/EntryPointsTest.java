/*
 * Robolectric checks that drive the SDK's Android entry points directly: activities, dialogs,
 * toasts, receivers and services. Time-based behaviour is advanced by idling the main looper for
 * set durations. Services that a component starts are read back from the application shadow and,
 * where needed, run by hand. The tests share the activity inherited from SdkTestBase and static
 * singleton state such as GcSplashCtl and the PDMainActivity accessor.
 */
package com.bw.bradaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradaza.android.core.PDAlarmReceiver;
import com.bradaza.android.core.PDGoogleDownloadService;
import com.bradaza.android.core.PDInstallReferrer;
import com.bradaza.android.core.PDMainActivity;
import com.bradaza.android.core.PDPushExternalReceiver;
import com.bradaza.android.core.PDPushRegistrationIntentService;
import com.bradaza.android.thirdparty.PDFirebase;
import com.bradaza.android.thirdparty.PDNanigans;
import com.bw.bradaza.gcsdk.R;
import com.bw.bradaza.gcsdk.controller.GcLoginActivity;
import com.bw.bradaza.gcsdk.util.GcWindows;
import com.bw.bradaza.gcsdk.util.Util;
import com.bw.bradaza.stub.Logo;
import com.bw.bradaza.stub.util.GcSplashCtl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EntryPointsTest extends SdkTestBase {

	@Test
	public void theLoginActivityStoresAnEmptyEntryAndKeepsTheBackKey() {
		// setup() takes the activity through create, start and resume, so whatever it stores on
		// start-up is in place before the checks.
		GcLoginActivity login = Robolectric.buildActivity(GcLoginActivity.class).setup().get();
		assertNotNull(login.findViewById(R.id.login));
		// A fresh login screen leaves a JSON array of one object whose userName is empty.
		assertEquals("[{\"userName\":\"\"}]", Util.getLoginInfo(login));
		// Back is consumed: onKeyDown returns true and the activity does not start finishing.
		assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(login.isFinishing());
	}

	@Test
	public void theSplashShowsEachLogoForItsSecondsThenCallsBack() {
		AtomicInteger done = new AtomicInteger(-1);
		// The callback records the status in done, which starts at -1 so "not called yet" can be
		// told apart from status 0.
		GcSplashCtl.getInstance().show(activity, Arrays.asList(new Logo("missing.png", 5), new Logo("logo1.png", 2)),
				status -> done.set(status));
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash.isShowing());
		// The image view already holds a drawable right after show, before any looper time passes.
		assertNotNull(((ImageView) splash.findViewById(R.id.gcSplashIV)).getDrawable());
		// With 1.9 s elapsed done is still -1, and by 2.1 s it is 0. That matches only logo1.png's
		// 2 seconds, not 5 + 2 = 7, so the entry named missing.png adds no display time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(-1, done.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(0, done.get());
		assertFalse(splash.isShowing());

		// An empty list calls back with 0 at once, since the check follows with no looper idling.
		AtomicInteger empty = new AtomicInteger(-1);
		GcSplashCtl.getInstance().show(activity, new ArrayList<Logo>(), status -> empty.set(status));
		assertEquals(0, empty.get());
	}

	@Test
	public void theWelcomeToastShowsOnItsLayout() {
		new GcWindows(480, 800, 1f);
		GcWindows.showInfoToast(activity, "勇者");
		// The toast uses a custom layout, so its text is read from that layout's view rather than
		// from the toast message.
		TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.gc_logintoasttext);
		// The shown text is the passed name followed by the fixed welcome suffix.
		assertEquals("勇者，欢迎进入游戏！", text.getText().toString());
	}

	@Test
	public void theDownloadServiceStartsOnlyWithoutTheExpansionFile() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		new PDAlarmReceiver().onReceive(app, new Intent());
		// getNextStartedService removes the intent it returns, so the null check below concerns
		// only the second receive.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PDGoogleDownloadService.class.getName(), started.getComponent().getClassName());
		int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		// The receiver looks for main.<versionCode>.<package>.obb under Android/obb/<package> on
		// external storage. For versionCode 3 and package p that is Android/obb/p/main.3.p.obb.
		File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + app.getPackageName());
		obbDir.mkdirs();
		new File(obbDir, "main." + versionCode + "." + app.getPackageName() + ".obb").createNewFile();
		// Once that file exists, the same receive starts no service.
		new PDAlarmReceiver().onReceive(app, new Intent());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void thePushReceiversTakeTheirBroadcasts() {
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test");
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("jobId", "12").putExtra("giftContext", "true");
		// getReceiversForIntent lists receivers matching each action, so both receivers must be
		// matched to these actions.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(referrer).stream()
				.anyMatch(r -> r instanceof PDInstallReferrer));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(push).stream()
				.anyMatch(r -> r instanceof PDPushExternalReceiver));
		// Sending both broadcasts and idling runs each onReceive. The test passes if neither
		// throws.
		RuntimeEnvironment.getApplication().sendBroadcast(referrer);
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theMainActivityRegistersForPush() {
		Context app = RuntimeEnvironment.getApplication();
		AtomicInteger completed = new AtomicInteger();
		// This local receiver counts REGISTRATION_COMPLETE broadcasts; exactly one is expected.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				completed.incrementAndGet();
			}
		}, new IntentFilter(PDPushRegistrationIntentService.REGISTRATION_COMPLETE));
		// Starting the main activity sets its static accessor and starts the registration service,
		// which is taken from the started-service queue next.
		PDMainActivity main = Robolectric.buildActivity(PDMainActivity.class).setup().get();
		assertEquals(main, PDMainActivity.getPDMainActivity());
		Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PDPushRegistrationIntentService.class.getName(), registration.getComponent().getClassName());
		// handleIntent runs the service's work synchronously on the test thread. The idle that
		// follows delivers the local broadcast it sends.
		Robolectric.buildIntentService(PDPushRegistrationIntentService.class, registration).handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, completed.get());
		// A successful registration leaves SENT_TOKEN_TO_SERVER set to true in the default shared
		// preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(PDPushRegistrationIntentService.SENT_TOKEN_TO_SERVER, false));
		// The test expects a null value for the key "any". The trackEvent call passes as long as
		// it does not throw.
		assertNull(new PDFirebase(main).GetValueForKey("any"));
		new PDNanigans(main, "app", "code", "host").trackEvent("start", "{}", "main");
	}
}
