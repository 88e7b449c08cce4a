/*
 * Appends the name of each BradazaApplication plugin hook to the static HOOKS list as it runs, so
 * a test can assert which hooks fired and in what order. It does nothing else, and it never clears
 * the list itself.
 */
package com.bw.bradaza.testpay;

import android.app.Application;
import android.content.Context;

import com.bw.bradaza.stub.ctx.BradazaApplication;

import java.util.ArrayList;
import java.util.List;

/** The test's application plugin of the "testpay" channel: it records the hooks that ran. */
public class BradazaApplicationSub extends BradazaApplication {
	public static final List<String> HOOKS = new ArrayList<String>();

	@Override
	public void initAttachBaseContext(Application base) {
		HOOKS.add("attach");
	}

	@Override
	public void initAttachBaseContext(Context base) {
		// Records a null base separately, so a test can tell whether the Context attach hook was
		// given a context.
		HOOKS.add(base != null ? "attach context" : "attach null");
	}

	@Override
	public void initInOnCreate(Application base) {
		HOOKS.add("create");
	}

	@Override
	public void initOnTerminate(Application base) {
		HOOKS.add("terminate");
	}

	@Override
	public void initOnLowMemory(Context base) {
		HOOKS.add("lowMemory");
	}

	@Override
	public void initOnConfigurationChanged(Application base) {
		HOOKS.add("configuration");
	}
}
