/*
 * Runs the account login for a channel via BwLoginTask, sending the stored channel user id,
 * channel type and server version. On success it updates GcUserInfo with the returned account and,
 * if this is an account switch, first reports a logout for the previous account. It also records
 * the channel as the account type and reports a "register" event for new accounts. The callback
 * receives 0 or 16 plus a JSON string carrying gcOpenId, and ban statuses also show a warning
 * dialog.
 */
package com.bw.bradaza.stub.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.task.BwLoginDataTask;
import com.bw.bradaza.lite.task.BwLoginTask;
import com.bw.bradaza.lite.util.PrefUtil;
import com.bw.bradaza.stub.Callback;
import com.bw.bradaza.stub.pojo.GcUserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GcLoginRunnable implements Runnable {
	private Activity context;
	private String channelType;
	private String channelServerVersion;
	private Map<String, String> extraOut;
	private boolean isAccountSwitch = false;// 是否为切换账号

	private Callback callback;

	public GcLoginRunnable(Activity context, Callback callback, String channelType, String channelServerVersion,
			Map<String, String> extraOut,boolean isAccountSwitch) {
		this.context = context;
		this.callback = callback;
		this.channelType = channelType;
		this.channelServerVersion = channelServerVersion;
		this.extraOut = extraOut;
		this.isAccountSwitch = isAccountSwitch;
	}

	@Override
	public void run() {

		// The listener handles the login result; the task itself is started at the end of run.
		BwLoginTask loginTask = new BwLoginTask(context, new BwLoginTask.LoginTaskListener() {
			@Override
			public void onFinished(int status, String msg, String gcOpenId, String gcUserName, String gcToken,
					String gcNickName, String action, Map<String, String> extra) {
				JSONObject jsonObject = new JSONObject();

				try {
					if (status == 0) {

						// The logout report is queued before setGcOpenId below, so it is sent with
						// the old account's open id and role data.
						if (isAccountSwitch) {
							long startActionTime = PrefUtil.getLong(context, "startAccountTime");
							// Time since the saved "startAccountTime". For example, a start of
							// 1000 and a current time of 61000 give a stay of 60000 ms.
							long stayTime = System.currentTimeMillis() - startActionTime;

							// 上报切换前账号的登出数据
							BwLoginDataTask task = new BwLoginDataTask(context, GcUserInfo.getGameServerId(),
									GcUserInfo.getRoleId(), GcUserInfo.getRoleName(), GcUserInfo.getUserLevel(),
									GcUserInfo.getVipLevel(), stayTime, GcSdkLite.getInstance().getDataUrl(),
									new BwLoginDataTask.LoginDataTaskListener() {
										@Override
										public void onFinished(int status, String msg) {
										}
									});
							task.execute(GcUserInfo.getGcOpenId(), "logout", GcSdkLite.getInstance().getAccountType());
						}
						GcUserInfo.setGcOpenId(gcOpenId);
						GcUserInfo.setGcUserName(gcUserName);

						// Values returned by the server override the channel names recorded
						// earlier by the notifier.
						if (extra != null) {
							if (extra.containsKey("channelUserId"))
								GcUserInfo.setChannelUserId(extra.get("channelUserId"));
							if (extra.containsKey("channelUserName"))
								GcUserInfo.setChannelUserName(extra.get("channelUserName"));
						}

						GcSdkLite.getInstance().setAccountType(channelType);
						jsonObject.put("gcOpenId", gcOpenId);

						// A new account is reported with "0" and 0 placeholders for server, role
						// and levels, since no role exists yet.
						if ("register".equals(action)) {
							BwLoginDataTask task = new BwLoginDataTask(context, "0", "0", "0", 0, 0, 0,
									GcSdkLite.getInstance().getDataUrl(), new BwLoginDataTask.LoginDataTaskListener() {
										@Override
										public void onFinished(int status, String msg) {
										}
									});
							task.execute(gcOpenId, "register", channelType);
						}
					}

					// Any non-zero status is reported as 16, for example 3 becomes 16. On failure
					// the data is "{}".
					callback.onFinished(status == 0 ? 0 : 16, msg, jsonObject.toString());
					// The ban check uses the raw status, so the warning shows even though the
					// callback already received 16.
					if (status == GcSdkLite.GC_ACCOUNT_BAN || status == GcSdkLite.GC_ACCOUNT_BAN_TEMP) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage(msg).setTitle("警告").setPositiveButton("确定", null).show();
					}
				} catch (JSONException e) {

				}
			}
		}, extraOut);
		// The channel user id comes from GcUserInfo, which the caller must fill before this
		// runnable runs.
		loginTask.execute(GcUserInfo.getChannelUserId(), channelType, channelServerVersion);
	}

}
