/*
 * Checks that BradazaApplication passes each lifecycle call on to the application plugins named in
 * SdkConfig.args_json. "TestPay" reaches BradazaApplicationSub, which records every hook, while
 * "nosuch" is skipped and leaves no trace. The setting is restored in finally because SdkConfig is
 * static and shared with other tests.
 */
package com.bw.bradaza.stub.ctx;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import com.bw.bradaza.stub.impl.SdkConfig;
import com.bw.bradaza.testpay.BradazaApplicationSub;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BradazaApplicationTest {

	@Test
	public void eachChannelPluginHooksRunAndOneWithoutIsSkipped() {
		String settings = SdkConfig.args_json;
		SdkConfig.args_json = "{\"plugins\":[\"nosuch\",\"TestPay\"]}";
		try {
			// HOOKS is static and outlives earlier runs, so it is emptied before this one.
			BradazaApplicationSub.HOOKS.clear();
			BradazaApplication app = new BradazaApplication();
			// While attaching, the framework's base context has no application context yet.
			boolean[] attaching = { true };
			// attaching[0] makes getApplicationContext give null during attach and the real
			// context afterwards. The plugin's Context hook still gets a non-null base, recorded
			// as "attach context".
			app.attachBaseContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
				@Override
				public Context getApplicationContext() {
					return attaching[0] ? null : super.getApplicationContext();
				}
			});
			attaching[0] = false;
			app.onCreate();
			app.onLowMemory();
			app.onConfigurationChanged(new Configuration());
			app.onTerminate();
			// Both attach hooks run first, Application then Context, followed by the other hooks
			// in the order they were called.
			assertEquals(Arrays.asList("attach", "attach context", "create", "lowMemory", "configuration", "terminate"), BradazaApplicationSub.HOOKS);
		} finally {
			SdkConfig.args_json = settings;
		}
	}
}
