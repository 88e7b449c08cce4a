/*
 * Drives TestImpl through its own dialogs against the local server. Before each test,
 * SdkConfig.sdk_package is set to "nosuch" and the private static INST is cleared by reflection,
 * so getInstance builds a new instance. Afterwards "nto1" is set back and INST is cleared again,
 * so later tests get the configured implementation. The tests click list items and dialog buttons,
 * idling the looper after each click, then check callback codes, server records and stored
 * preferences.
 */
package com.bw.bradaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bw.bradaza.lite.util.PrefUtil;
import com.bw.bradaza.stub.BradaZaSDK;
import com.bw.bradaza.stub.TestImpl;
import com.bw.bradaza.stub.impl.SdkConfig;
import com.bw.bradaza.stub.pojo.GcUserInfo;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The implementation getInstance() falls back to when the configured package does not load. */
public class TestImplTest extends SdkTestBase {
	BradaZaSDK sdk;

	@Before
	public void loadTheFallback() throws Exception {
		SdkConfig.sdk_package = "nosuch";
		instance().set(null, null);
		sdk = BradaZaSDK.getInstance();
	}

	@After
	public void restore() throws Exception {
		SdkConfig.sdk_package = "nto1";
		instance().set(null, null);
	}

	/**
	 * Reflection handle on BradaZaSDK's private static INST. Because the field is static,
	 * set(null, null) clears it.
	 */
	static Field instance() throws Exception {
		Field inst = BradaZaSDK.class.getDeclaredField("INST");
		inst.setAccessible(true);
		return inst;
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Clicks a button of the latest dialog, then idles the main looper so the click's handlers
	 * run, including any dialog they open, before the next step.
	 */
	static void press(int button) throws Exception {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	Result init() throws Exception {
		Result init = new Result();
		sdk.init(activity, "1001", "1.0", 0, 0, "zh-cn", init);
		waitFor(() -> init.code != null);
		return init;
	}

	/** Chooses "register and login" and registers the generated account. */
	Result register() throws Exception {
		Result login = new Result();
		sdk.startLogin(activity, 0, login);
		// Item 0 opens the login form. Its neutral button switches to the register form, which is
		// already filled, and the positive button submits it.
		shadowOf(dialog()).clickOnItem(0);
		press(DialogInterface.BUTTON_NEUTRAL);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> login.code != null);
		return login;
	}

	@Test
	public void initRegisterAndLoginWorkAgainstTheServer() throws Exception {
		assertTrue(sdk instanceof TestImpl);
		assertEquals(0, (int) init().code);
		Result registered = register();
		assertEquals(0, (int) registered.code);
		String openId = new JSONObject(registered.data).getString("gcOpenId");
		// The registration is also reported to the server's /data/dsp_loginBehavior path with the
		// new gcOpenId as userid. waitFor is used because this report arrives apart from the
		// callback.
		waitFor(() -> received("/data/dsp_loginBehavior").stream().anyMatch(r -> openId.equals(r.optString("userid"))));

		Result login = new Result();
		// Logging in again with the form as shown, without registering, must give back the same
		// gcOpenId.
		sdk.startLogin(activity, 0, login);
		shadowOf(dialog()).clickOnItem(0);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> login.code != null);
		assertEquals(0, (int) login.code);
		assertEquals(openId, new JSONObject(login.data).getString("gcOpenId"));
	}

	@Test
	public void anEmptyLoginOrRegisterFormIsShownAgain() throws Exception {
		init();
		Result login = new Result();
		sdk.startLogin(activity, 0, login);
		shadowOf(dialog()).clickOnItem(0);
		// An empty login form is not submitted: the same dialog stays showing.
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(dialog().isShowing());
		press(DialogInterface.BUTTON_NEUTRAL);
		((EditText) ((ViewGroup) shadowOf(dialog()).getView()).getChildAt(1)).setText("");
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(dialog().isShowing());
		assertEquals("注册", shadowOf(dialog()).getTitle().toString());
		// Cancelling ends the whole login with code 1.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, (int) login.code);
	}

	@Test
	public void paymentExitAndLogout() throws Exception {
		init();
		register();
		Result paid = new Result();
		sdk.startPayment(activity, 0, 600, "60钻石", "diamond60", "cp-extra", paid);
		// Item 0 of TestImpl's pay list answers 0. The order, with its extra string, is posted to
		// the server's /platform-api/rest/callback/Test path.
		shadowOf(dialog()).clickOnItem(0);
		waitFor(() -> paid.code != null);
		assertEquals(0, (int) paid.code);
		assertTrue(received("/platform-api/rest/callback/Test").stream().anyMatch(r -> r.toString().contains("cp-extra")));

		Result exit = new Result();
		sdk.openExitPopup(activity, exit);
		// Confirming the exit popup answers 0 and stores a positive exitGameTime preference.
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> exit.code != null);
		assertEquals(0, (int) exit.code);
		assertTrue(PrefUtil.getLong(activity, "exitGameTime") > 0);

		Result logout = new Result();
		// Logout calls back before it returns, so its code is asserted without waitFor, and it
		// leaves no stored user name.
		sdk.startLogout(activity, logout);
		assertEquals(0, (int) logout.code);
		assertNull(GcUserInfo.getGcUserName());
	}
}
