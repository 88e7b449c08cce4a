/*
 * Drives the login dialogs as a user would: helpers find views in the latest dialog, type into
 * them and click them, and waitFor polls until the next dialog, toast or callback code appears.
 * The server's control paths hand out SMS codes and set an account's state, so the expired and
 * banned paths start from a real first login. Phone numbers and user names are random per run, so
 * they do not clash with accounts made earlier. Some tests also capture System.out to check that
 * the login token is never printed, and check that stored login info is cleared where a session
 * ends.
 */
package com.bw.bradaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bw.bradaza.gcsdk.R;
import com.bw.bradaza.gcsdk.controller.GcWebViewDialog;
import com.bw.bradaza.gcsdk.util.Util;
import com.bw.bradaza.stub.BradaZaSDK;
import com.bw.bradaza.stub.impl.BradaZaSDKBase;
import com.bw.bradaza.stub.pojo.GcUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTestBase {
	static final Random RANDOM = new Random();

	static String newPhone() {
		// The suffix lies in 10000000 to 99999998, so every number has 11 digits.
		return "139" + (10000000 + RANDOM.nextInt(89999999));
	}

	static Dialog dialog() {
		// The latest dialog may already be dismissed. waitForView checks isShowing for that
		// reason.
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The cast to T is unchecked; a wrong type fails where the caller uses the view.
	 */
	static <T extends View> T view(int id) {
		return dialog().findViewById(id);
	}

	static void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	static void click(int id) {
		view(id).performClick();
	}

	/** Waits for the dialog that holds the view. */
	static void waitForView(int id) throws Exception {
		waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(id) != null);
	}

	/**
	 * Inits the SDK, then starts a login with mode 0. The returned Result stays empty until the
	 * flow calls back.
	 */
	Result startLogin() throws Exception {
		initSdk();
		Result login = new Result();
		BradaZaSDK.getInstance().startLogin(activity, 0, login);
		return login;
	}

	/** On the phone dialog: asks the stand-in for a code and logs in with it. */
	static void phoneLogin(String phone) throws Exception {
		type(R.id.gc_account, phone);
		click(R.id.getAuthCodeBtn);
		// The control path's code field stays null until the SDK has requested an SMS for that
		// phone.
		waitFor(() -> !new JSONObject(control("/test/sms?phone=" + phone)).isNull("code"));
		type(R.id.authCodeET, new JSONObject(control("/test/sms?phone=" + phone)).getString("code"));
		click(R.id.startGameBtn);
	}

	static void agree(Result login) throws Exception {
		// The agreement view appears in a later dialog. Clicking it completes the login, and the
		// helper waits for the callback.
		waitForView(R.id.gc_agreement);
		click(R.id.gc_agreement);
		waitFor(() -> login.code != null);
	}

	/** Registers a guest through the first-login dialogs. */
	Result loginAsGuest() throws Exception {
		Result login = startLogin();
		click(R.id.quickGameLayout);
		click(R.id.gc_guest_login);
		agree(login);
		return login;
	}

	/**
	 * The real console is kept at class load so the capture can echo to it and restoreConsole can
	 * put it back.
	 */
	static final PrintStream CONSOLE = System.out;

	/** What the SDK prints to the system log from now on, the stand-in server's console left out. */
	static ByteArrayOutputStream printed() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Only println(String) is overridden: each line is echoed to the real console and recorded
		// unless it starts with [GameServer]. Other print calls go straight into the buffer.
		System.setOut(new PrintStream(out, true) {
			@Override
			public void println(String line) {
				CONSOLE.println(line);
				if (!line.startsWith("[GameServer]")) {
					super.println(line);
				}
			}
		});
		return out;
	}

	@After
	public void restoreConsole() {
		// Restoring after each test keeps one test's capture from swallowing the next test's
		// output.
		System.setOut(CONSOLE);
	}

	static String token(Context context) throws Exception {
		// The token is the gcToken field of the stored last-login JSON.
		return new JSONObject(Util.getLastLoginInfo(context)).getString("gcToken");
	}

	static String openId(Result login) throws Exception {
		return new JSONObject(login.data).getString("gcOpenId");
	}

	@Test
	public void firstLoginWithAnSmsCodeRegistersAfterTheAgreement() throws Exception {
		// Capture starts before login, so the check at the end covers everything printed during
		// registration.
		ByteArrayOutputStream printed = printed();
		Result login = startLogin();
		String phone = newPhone();
		phoneLogin(phone);
		// After a code is requested, the send button shows a countdown ending in 秒后重发.
		assertTrue(((Button) view(R.id.getAuthCodeBtn)).getText().toString().endsWith("秒后重发"));
		waitForView(R.id.gc_user_agreement_webView);
		WebView agreement = view(R.id.gc_user_agreement_webView);
		// The agreement web view loads the server's /web/userProtocol page.
		assertEquals(SERVER + "/web/userProtocol", shadowOf(agreement).getLastLoadedUrl());
		agree(login);
		assertEquals(0, (int) login.code);
		assertTrue(Util.getLoginInfo(activity).contains(phone));
		String openId = openId(login);
		// Registration reports a register entry for this openId with account type phone.
		waitFor(() -> received("/data/dsp_loginBehavior").stream()
				.anyMatch(r -> "register".equals(r.optString("logtype")) && openId.equals(r.optString("userid"))
						&& "phone".equals(r.optString("accountType"))));
		assertFalse(printed.toString().contains(token(activity)));
	}

	/** On the phone dialog: registers a new account with a password; returns its name. */
	static String accountLogin(Result login) throws Exception {
		// The account tab is opened first. Names take up to six random digits after "user".
		click(R.id.gcAccountLayout);
		String name = "user" + RANDOM.nextInt(1000000);
		type(R.id.gc_account, name);
		type(R.id.gc_password, "secret1");
		click(R.id.startGameBtn);
		agree(login);
		return name;
	}

	@Test
	public void accountAndPasswordLogin() throws Exception {
		Result login = startLogin();
		String name = accountLogin(login);
		assertEquals(0, (int) login.code);
		assertEquals(name, GcUserInfo.getGcUserName());
	}

	@Test
	public void guestLogin() throws Exception {
		Result login = loginAsGuest();
		assertEquals(0, (int) login.code);
		assertEquals(openId(login), GcUserInfo.getGcOpenId());
		// Guest accounts get user names starting with "guest".
		assertTrue(GcUserInfo.getGcUserName().startsWith("guest"));
	}

	@Test
	public void aStoredLoginLogsInWithItsToken() throws Exception {
		String openId = openId(loginAsGuest());
		String token = token(activity);
		// Capture starts after the first login, so only the token login's output is checked.
		ByteArrayOutputStream printed = printed();
		Result again = new Result();
		BradaZaSDK.getInstance().startLogin(activity, 0, again);
		waitFor(() -> again.code != null);
		assertEquals(0, (int) again.code);
		assertEquals(openId, openId(again));
		// A stored login is sent to /fastLogin without showing a form.
		assertFalse(received("/fastLogin").isEmpty());
		assertFalse(printed.toString().contains(token));
	}

	@Test
	public void anExpiredPasswordAccountSignsInAgain() throws Exception {
		String name = accountLogin(startLogin());
		// Once the server marks the account expired, the stored login opens a verification dialog
		// naming the account. Typing the password again completes it with code 0.
		control("/test/account?user=" + name + "&state=expired");
		Result again = new Result();
		BradaZaSDK.getInstance().startLogin(activity, 0, again);
		waitForView(R.id.gc_tokenexpire_tip);
		assertEquals("正在对账号" + name + "进行验证", ((TextView) view(R.id.gc_tokenexpire_tip)).getText().toString());
		type(R.id.gc_password, "secret1");
		click(R.id.startGameBtn);
		waitFor(() -> again.code != null);
		assertEquals(0, (int) again.code);
	}

	@Test
	public void anExpiredPhoneAccountSignsInWithACode() throws Exception {
		Result login = startLogin();
		String phone = newPhone();
		phoneLogin(phone);
		agree(login);
		// An expired phone account opens the code dialog instead, and a fresh SMS code completes
		// the login.
		control("/test/account?user=" + phone + "&state=expired");
		Result again = new Result();
		BradaZaSDK.getInstance().startLogin(activity, 0, again);
		waitForView(R.id.psd_sign);
		click(R.id.getAuthCodeBtn);
		waitFor(() -> !new JSONObject(control("/test/sms?phone=" + phone)).isNull("code"));
		type(R.id.authCodeET, new JSONObject(control("/test/sms?phone=" + phone)).getString("code"));
		click(R.id.startGameBtn);
		waitFor(() -> again.code != null);
		assertEquals(0, (int) again.code);
	}

	@Test
	public void aBannedAccountSeesTheServerMessage() throws Exception {
		loginAsGuest();
		// With state 48 the stored login shows the server's ban text in an alert dialog and clears
		// the last login to "".
		control("/test/account?user=" + GcUserInfo.getGcUserName() + "&state=48");
		BradaZaSDK.getInstance().startLogin(activity, 0, new Result());
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
				&& "账号已被封禁".equals(shadowOf((android.app.AlertDialog) dialog()).getMessage().toString()));
		assertEquals("", Util.getLastLoginInfo(activity));
	}

	@Test
	public void anExpiredGuestGoesBackToTheLoginScreen() throws Exception {
		loginAsGuest();
		// An expired guest gets a toast, returns to the screen holding otherAccountBtn and has its
		// last login cleared.
		control("/test/account?user=" + GcUserInfo.getGcUserName() + "&state=expired");
		BradaZaSDK.getInstance().startLogin(activity, 0, new Result());
		waitForView(R.id.otherAccountBtn);
		assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
		assertEquals("", Util.getLastLoginInfo(activity));
	}

	@Test
	public void theAccountChooserPicksDeletesAndNeedsTheAgreement() throws Exception {
		String phone = newPhone();
		Result first = startLogin();
		phoneLogin(phone);
		agree(first);
		BradaZaSDK.getInstance().startLogout(activity, new Result());
		Result second = new Result();
		BradaZaSDK.getInstance().startLogin(activity, 0, second);
		// otherAccountBtn leaves the stored phone account, so a guest is added as a second stored
		// account.
		click(R.id.otherAccountBtn);
		click(R.id.quickGameLayout);
		click(R.id.gc_guest_login);
		waitFor(() -> second.code != null);
		String guest = GcUserInfo.getGcUserName();
		BradaZaSDK.getInstance().startLogout(activity, new Result());

		Result third = new Result();
		BradaZaSDK.getInstance().startLogin(activity, 0, third);
		// The next login pre-fills the account field with the latest account, the guest.
		assertEquals(guest, ((TextView) view(R.id.gc_account)).getText().toString());
		click(R.id.dropdown);
		ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf(rows).populateItems();
		TextView row = rows.getChildAt(0).findViewById(R.id.gc_login_textView);
		// Stored phone numbers are shown masked as the first 3 digits, four asterisks and digits 8
		// to 11. For example, 13912345678 shows as 139****5678.
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), row.getText().toString());
		row.performClick();
		// Picking a row copies its masked text into the account field.
		assertEquals(row.getText().toString(), ((TextView) view(R.id.gc_account)).getText().toString());

		((CheckBox) view(R.id.checkBox)).setChecked(false);
		// With the agreement box unchecked, start shows a toast and the callback stays empty.
		click(R.id.startGameBtn);
		assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
		assertNull(third.code);

		click(R.id.dropdown);
		rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf(rows).populateItems();
		// Deleting a row asks for confirmation. After confirming, the stored login list holds one
		// entry.
		rows.getChildAt(0).findViewById(R.id.gc_login_btn_del).performClick();
		click(R.id.gc_del_account);
		assertEquals(1, new JSONArray(Util.getLoginInfo(activity)).length());
	}

	@Test
	public void forgetPasswordOpensSelfServiceAndPeopleService() throws Exception {
		Result login = startLogin();
		click(R.id.gcAccountLayout);
		click(R.id.forgetPwdLayout);
		Dialog forget = dialog();
		// The people-service page is closed with its back button, leaving no showing dialog. The
		// forgetting dialog was saved earlier so self-service can still be clicked.
		click(R.id.gc_peopleservice);
		click(R.id.gc_back);
		assertFalse(dialog().isShowing());
		forget.findViewById(R.id.gc_selfservice).performClick();
		// The web dialog loads its page asynchronously, so the wait checks for a WebView with a
		// loaded URL.
		waitFor(() -> dialog() instanceof GcWebViewDialog && webView(dialog().getWindow().getDecorView()) != null
				&& shadowOf(webView(dialog().getWindow().getDecorView())).getLastLoadedUrl() != null);
		WebView page = webView(dialog().getWindow().getDecorView());
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith(SERVER + "/web/forgetPassword?"));
		// The page URL carries gid=1001, cid=2001 and platform=Android as query values.
		assertTrue(url, url.contains("gid=1001") && url.contains("cid=2001") && url.contains("platform=Android"));

		// A link to an outside site opens outside, away from the bridges.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://example.com/");
		waitFor(() -> true);
		// The outside link leaves the page's URL unchanged and is handed to an activity whose data
		// is that link.
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		assertEquals("http://example.com/", shadowOf(activity).getNextStartedActivity().getDataString());
		// The page reports a failure to the game through its bridge.
		Object bridge = shadowOf(page).getJavascriptInterface("android");
		// The bridge class may not be public, so the method is made accessible before it is
		// invoked by reflection.
		Method fails = bridge.getClass().getMethod("notifyOperationFails", int.class, String.class);
		fails.setAccessible(true);
		fails.invoke(bridge, 1, "找回失败");
		waitFor(() -> login.code != null);
		// A failure reported through the bridge reaches the login callback as code 16.
		assertEquals(16, (int) login.code);
	}

	/**
	 * Searches the view tree depth-first and returns the first WebView found, or null if there is
	 * none.
	 */
	static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void anOutsideUserIdIsBound() throws Exception {
		initSdk();
		Result bound = new Result();
		// Binding an outside user through channel "wx" with a random uid gives code 0 and sets
		// GcUserInfo's openId.
		BradaZaSDK.getInstance().startLoginUid(activity, "wx", "u" + RANDOM.nextInt(1000000), "name", "{}", bound);
		waitFor(() -> bound.code != null);
		assertEquals(0, (int) bound.code);
		assertEquals(openId(bound), GcUserInfo.getGcOpenId());
		Result refused = new Result();
		// An empty uid is refused with code 16 and a message.
		BradaZaSDK.getInstance().startLoginUid(activity, "wx", "", "name", "{}", refused);
		waitFor(() -> refused.code != null);
		assertEquals(16, (int) refused.code);
		assertEquals("缺少渠道用户", refused.msg);
	}

	@Test
	public void logoutClearsTheLastLogin() throws Exception {
		loginAsGuest();
		Result logout = new Result();
		// Logout calls back at once with code 0 and clears both the last login and the openId.
		BradaZaSDK.getInstance().startLogout(activity, logout);
		assertEquals(0, (int) logout.code);
		assertEquals("", Util.getLastLoginInfo(activity));
		assertEquals("", GcUserInfo.getGcOpenId());
	}

	@Test
	public void theLogoutCallbackHearsOfALogout() throws Exception {
		loginAsGuest();
		Result heard = new Result();
		BradaZaSDK.getInstance().setLogoutCallback(heard);
		((BradaZaSDKBase) BradaZaSDK.getInstance()).notifyLogout();
		assertEquals(0, (int) heard.code);
		assertEquals("", GcUserInfo.getGcOpenId());
	}

	@Test
	public void anAccountSwitchReportsTheOldLogoutAndBindsTheNewAccount() throws Exception {
		String oldOpenId = openId(loginAsGuest());
		Result switched = new Result();
		BradaZaSDK.getInstance().setAccountSwitchCallback(switched);
		((BradaZaSDKBase) BradaZaSDK.getInstance()).notifyAccountSwitch(activity, "u" + RANDOM.nextInt(1000000), "new",
				new HashMap<String, String>());
		waitFor(() -> switched.code != null);
		assertEquals(0, (int) switched.code);
		assertEquals(openId(switched), GcUserInfo.getGcOpenId());
		waitFor(() -> received("/data/dsp_loginBehavior").stream()
				.anyMatch(r -> "logout".equals(r.optString("logtype")) && oldOpenId.equals(r.optString("userid"))));
	}

	@Test
	public void theDialogsCheckWhatIsTyped() throws Exception {
		Result login = startLogin();
		// An 11-digit number starting with 12 is rejected before any code is requested.
		type(R.id.gc_account, "12000000000");
		click(R.id.getAuthCodeBtn);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(R.id.gc_account, newPhone());
		// A 5-digit code is rejected.
		type(R.id.authCodeET, "12345");
		click(R.id.startGameBtn);
		assertEquals("请填写正确验证码", ShadowToast.getTextOfLatestToast());

		click(R.id.gcAccountLayout);
		// "short" is rejected as an account name, and a 17-character password is rejected as a
		// password.
		type(R.id.gc_account, "short");
		type(R.id.gc_password, "secret1");
		click(R.id.startGameBtn);
		assertEquals("请输入正确的账号", ShadowToast.getTextOfLatestToast());
		type(R.id.gc_account, "user" + RANDOM.nextInt(1000000));
		type(R.id.gc_password, "12345678901234567");
		click(R.id.startGameBtn);
		assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
		// None of the rejected inputs calls back.
		assertNull(login.code);
	}

	@Test
	public void aServerErrorLeavesTheButtonUsableAndShowsTheMessage() throws Exception {
		String name = accountLogin(startLogin());
		BradaZaSDK.getInstance().startLogout(activity, new Result());
		Result login = new Result();
		BradaZaSDK.getInstance().startLogin(activity, 0, login);
		click(R.id.otherAccountBtn);
		click(R.id.gcAccountLayout);
		type(R.id.gc_account, name);
		type(R.id.gc_password, "wrongpass");
		click(R.id.startGameBtn);
		// A wrong password shows the server's message as a toast. The start button stays clickable
		// with its normal text, and the callback is not called.
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(view(R.id.startGameBtn).isClickable());
		assertEquals("进入游戏", ((Button) view(R.id.startGameBtn)).getText().toString());
		assertNull(login.code);
	}
}
