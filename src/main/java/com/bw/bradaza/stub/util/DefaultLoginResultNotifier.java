/*
 * Receives the result of a channel login. A non-zero status goes straight to the caller's
 * callback. On success, it records the channel user id and name in GcUserInfo and posts a
 * GcLoginRunnable to the UI thread to perform the account login with the settings given at
 * construction.
 */
package com.bw.bradaza.stub.util;

import android.app.Activity;

import com.bw.bradaza.stub.Callback;
import com.bw.bradaza.stub.impl.BradaZaSDKBase;
import com.bw.bradaza.stub.pojo.GcUserInfo;

import java.util.Map;

/**
 * 渠道登录结果处理，渠道登录成功后继续进行GC登录
 */
public class DefaultLoginResultNotifier implements BradaZaSDKBase.LoginResultNotifier {
	private Activity context;
	private String channelType;
	private String channelServerVersion;
	private Map<String, String> extraOut;
	private boolean isAccountSwitch = false;
	private Callback callback;

	public DefaultLoginResultNotifier(Activity context, String channelType, String channelServerVersion,
			Callback callback, Map<String, String> extraOut, boolean isAccountSwitch) {
		this.context = context;
		this.channelType = channelType;
		this.channelServerVersion = channelServerVersion;
		this.callback = callback;
		this.extraOut = extraOut;
		this.isAccountSwitch = isAccountSwitch;
	}

	@Override
	public void notifyLoginResult(int status, String msg, String channelUserId, String channelUserName) {

		// A failed channel login passes status and message through unchanged, with null data.
		if (status != 0) {
			callback.onFinished(status, msg, null);
		} else {
			// These must be set before the runnable runs, because GcLoginRunnable reads the
			// channel user id from GcUserInfo.
			GcUserInfo.setChannelUserId(channelUserId);
			GcUserInfo.setChannelUserName(channelUserName);
			// Posted to the UI thread so the login task and any dialogs start there.
			context.runOnUiThread(new GcLoginRunnable(context, callback, channelType, channelServerVersion, extraOut,
					isAccountSwitch));
		}
	}
}
