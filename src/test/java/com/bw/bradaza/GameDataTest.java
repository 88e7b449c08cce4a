/*
 * Checks the game-data side of the SDK against the test server: role data, the report senders, the
 * offline log queue, the server list, picture upload and lookup, and the exit popup. Each check
 * calls BradaZaSDK, then polls with waitFor until received(path) lists a matching report or a
 * Result has a code. Tags and role ids are built from System.nanoTime. report() matches on such a
 * unique field, so reports left by earlier tests or runs are not picked up.
 */
package com.bw.bradaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.util.NetworkHelper;
import com.bw.bradaza.lite.util.PrefUtil;
import com.bw.bradaza.stub.BradaZaSDK;
import com.bw.bradaza.stub.pojo.GcUserInfo;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class GameDataTest extends SdkTestBase {

	/** Waits for the report at the path whose field has the value; returns it. */
	static JSONObject report(String path, String field, String value) throws Exception {
		// The match has to be repeated after waitFor, which only takes a condition and returns
		// nothing. optString gives "" for a missing field, so a report without the field never
		// matches a non-empty value.
		waitFor(() -> received(path).stream().anyMatch(r -> value.equals(r.optString(field))));
		return received(path).stream().filter(r -> value.equals(r.optString(field))).findFirst().get();
	}

	@Test
	public void roleDataIsKeptAndReportedAtLoginAndExit() throws Exception {
		String openId = initAndLogin();
		String roleId = "r" + System.nanoTime();
		// The role fields are sent as one JSON string with the "login" type.
		BradaZaSDK.getInstance().submitExtendData("login", "{\"gameServerId\":\"s1\",\"userLevel\":12,\"vipLevel\":3,\"roleId\":\""
				+ roleId + "\",\"roleName\":\"英雄\"}");
		// GcUserInfo holds the submitted values as soon as submitExtendData returns, with no
		// waiting.
		assertEquals("s1", GcUserInfo.getGameServerId());
		assertEquals(12, GcUserInfo.getUserLevel());
		assertEquals("英雄", GcUserInfo.getRoleName());
		// The login report is found by the unique roleId.
		JSONObject login = report("/data/dsp_loginBehavior", "roleId", roleId);
		assertEquals("login", login.getString("logtype"));
		assertEquals(openId, login.getString("userid"));
		// vipLevel from the role data arrives as viplevel.
		assertEquals(3, login.getInt("viplevel"));
		// startAccountTime is stored as a positive time.
		assertTrue(PrefUtil.getLong(activity, "startAccountTime") > 0);
		// "exit" with an empty object still reports a logout for the kept role. The wait checks
		// logtype too, because the earlier login report carries the same roleId.
		BradaZaSDK.getInstance().submitExtendData("exit", "{}");
		waitFor(() -> received("/data/dsp_loginBehavior").stream()
				.anyMatch(r -> roleId.equals(r.optString("roleId")) && "logout".equals(r.optString("logtype"))));
	}

	@Test
	public void eachReportReachesItsEndpoint() throws Exception {
		initAndLogin();
		String tag = "t" + System.nanoTime();
		BradaZaSDK sdk = BradaZaSDK.getInstance();
		// Each sender puts the tag in a different argument position. The report checks below show
		// which field each one lands in.
		sdk.sendEvent(activity, "s1", 10, 2, tag, "battle", "r1", "won");
		sdk.sendCheckIn(activity, "s1", 10, 2, tag, 7, "r1");
		sdk.sendCampaign(activity, "s1", 10, 2, tag, "pvp", "join", "r1");
		sdk.sendMission(activity, "s1", "r1", 10, 2, tag, "finish", "main", 30, "gold");
		sdk.sendItem(activity, "s1", "r1", 10, 2, "buy", tag, 5L, 1.5, "m1", 1);
		sdk.sendVirtualCurrency(activity, "s1", "r1", 10, 2, 999L, tag);
		// The pairs are: event to eventId, check-in to checkLabel, campaign to campaign, mission
		// to missionId, item to item, currency to reason.
		assertEquals("won", report("/data/dsp_event", "eventId", tag).getString("eventData"));
		assertEquals(7, report("/data/dsp_checkIn", "checkLabel", tag).getInt("checkDays"));
		assertEquals("pvp", report("/data/dsp_campaign", "campaign", tag).getString("campaignMode"));
		// The mission's 30 arrives as payMoney, and the item's 5L as itemNumber.
		assertEquals(30, report("/data/dsp_GCGAMission", "missionId", tag).getInt("payMoney"));
		assertEquals(5, report("/data/dsp_GCGAItem", "item", tag).getLong("itemNumber"));
		JSONObject currency = report("/data/dsp_GCGAVirtualCurrency", "reason", tag);
		assertEquals(999, currency.getLong("currencyAmount"));
		// The currency report also carries the leading server id s1 and role level 10.
		assertEquals("s1", currency.getString("serverId"));
		assertEquals(10, currency.getInt("roleLevel"));
	}

	@Test
	public void aReportWithLoggingOffIsQueuedAndSentWhenTheNetworkIsBack() throws Exception {
		initAndLogin();
		// Unregistered as the application's terminate does, the network receiver comes back with the next init.
		NetworkHelper.unRegisterDateTransReceiver(RuntimeEnvironment.getApplication());
		// The second init registers the network receiver again, so the connectivity broadcast
		// below has a listener.
		initSdk();
		String tag = "q" + System.nanoTime();
		// With logging set to 0 the event is not sent; it is stored in the "logQueue" preference
		// array, found by its tag.
		GcSdkLite.getInstance().setLogEnable(0);
		BradaZaSDK.getInstance().sendEvent(activity, "s1", 10, 2, tag, "battle", "r1", "queued");
		waitFor(() -> PrefUtil.getArray(activity, "logQueue").toString().contains(tag));
		GcSdkLite.getInstance().setLogEnable(1);
		// A connectivity change with logging back on flushes the queue. The report then arrives
		// under /log, not /data.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("queued", report("/log/dsp_event", "eventId", tag).getString("eventData"));
		// A successful send removes the entry, leaving the stored queue empty.
		waitFor(() -> PrefUtil.getArray(activity, "logQueue").length() == 0);
	}

	@Test
	public void theGameServerListReachesTheCallback() throws Exception {
		initSdk();
		Result list = new Result();
		BradaZaSDK.getInstance().getGameServerList(activity, list);
		waitFor(() -> list.code != null);
		// On success the callback carries code 0 and a JSON array whose first server is named
		// 1001-1.
		assertEquals(0, (int) list.code);
		assertEquals("1001-1", new org.json.JSONArray(list.data).getJSONObject(0).getString("serverName"));
		// Pointing the server URL at a path with no list makes the same call end with code 1.
		GcSdkLite.getInstance().setServerUrl(SERVER + "/noSuchList");
		Result none = new Result();
		BradaZaSDK.getInstance().getGameServerList(activity, none);
		waitFor(() -> none.code != null);
		assertEquals(1, (int) none.code);
	}

	@Test
	public void aPickedPictureIsUploadedAndItsAddressChecked() throws Exception {
		initAndLogin();
		String roleId = "r" + System.nanoTime();
		// The roleId from "enter" becomes part of the uploaded object's name.
		BradaZaSDK.getInstance().submitExtendData("enter", "{\"roleId\":\"" + roleId + "\"}");
		Result upload = new Result();
		BradaZaSDK.getInstance().uploadFile(activity, upload);
		// uploadFile starts a picker for result. Its requestCode has to be passed back so the
		// result is routed to this upload.
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		File picture = new File(activity.getCacheDir(), "avatar.png");
		// A real PNG is copied into the cache directory so the picked Uri has bytes to send.
		Files.copy(new File("src/main/assets/logo1.png").toPath(), picture.toPath());
		BradaZaSDK.getInstance().onActivityResult(activity, picker.requestCode, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		waitFor(() -> upload.code != null);
		assertEquals(0, (int) upload.code);
		assertEquals("上传成功", upload.msg);

		Result check = new Result();
		BradaZaSDK.getInstance().checkPictrue(activity, roleId, check);
		waitFor(() -> check.code != null);
		assertEquals(0, (int) check.code);
		String url = new JSONObject(check.data).getString("pictureUrl");
		// The address is built as the server prefix, then /gcpicture/, then roleId, "_" and the
		// file name. For roleId r5 it ends with /gcpicture/r5_avatar.png.
		assertEquals("http://127.0.0.1:28761/gcpicture/" + roleId + "_avatar.png", url);
		// The length the server recorded equals the file's size, so the whole file was sent.
		assertEquals(picture.length(), received("/gcpicture/" + roleId + "_avatar.png").get(0).getLong("length"));
	}

	@Test
	public void aRoleWithoutAPictureGetsTheServerCode() throws Exception {
		initAndLogin();
		Result check = new Result();
		// A role id that never uploaded gets code 5 together with the server's message.
		BradaZaSDK.getInstance().checkPictrue(activity, "nobody" + System.nanoTime(), check);
		waitFor(() -> check.code != null);
		assertEquals(5, (int) check.code);
		assertEquals("没有上传图片", check.msg);
	}

	@Test
	public void aCancelledPickerFailsTheUpload() throws Exception {
		initAndLogin();
		Result upload = new Result();
		BradaZaSDK.getInstance().uploadFile(activity, upload);
		int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
		// A cancelled pick with null data fails at once with code 1; no wait is needed.
		BradaZaSDK.getInstance().onActivityResult(activity, requestCode, Activity.RESULT_CANCELED, null);
		assertEquals(1, (int) upload.code);
	}

	@Test
	public void theExitPopupSavesTheExitTimeOnExit() throws Exception {
		initSdk();
		Result stay = new Result();
		BradaZaSDK.getInstance().openExitPopup(activity, stay);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> stay.code != null);
		assertEquals(1, (int) stay.code);
		assertEquals(0, PrefUtil.getLong(activity, "exitGameTime"));
		Result exit = new Result();
		BradaZaSDK.getInstance().openExitPopup(activity, exit);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> exit.code != null);
		assertEquals(0, (int) exit.code);
		assertTrue(PrefUtil.getLong(activity, "exitGameTime") > 0);
	}
}
