/*
 * Shows a guest-login confirmation dialog over a dialog supplied by the caller. Confirming runs a
 * guest registration task. On success, the returned data goes to the user agreement dialog (first
 * login) or is saved as the login result, and the caller's dialog is closed. The guest dialog
 * itself closes after every result, and cancel closes only the guest dialog.
 */
package com.bw.bradaza.gcsdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.bw.bradaza.gcsdk.account.GcAccount;
import com.bw.bradaza.gcsdk.task.GcGuestRegisterTask;
import com.bw.bradaza.lite.GcSdkLite;

public class GcGuestLoginCtl {
	protected static GcGuestLoginCtl Instance = null;
	private Activity mContext;
	private AlertDialog gcGuestLoginDialog;
	private Button gc_guest_login_cancelBtn;
	private Button gc_guest_login;

	/**
	 * The caller's dialog. It is dismissed only when guest registration succeeds.
	 */
	private AlertDialog alertDialog;

	private boolean isFirstLogin = false;

	public static GcGuestLoginCtl getInstance() {
		if (Instance == null) {
			Instance = new GcGuestLoginCtl();
		}
		return Instance;
	}

	/**
	 * Each call creates a new guest dialog and stores the caller's dialog and first-login flag for
	 * the listeners.
	 */
	public void init(Activity context, AlertDialog alertDialog, boolean isFirstLogin) {
		mContext = context;
		this.alertDialog = alertDialog;
		this.isFirstLogin = isFirstLogin;
		gcGuestLoginDialog = new AlertDialog.Builder(context,
				context.getResources().getIdentifier("BwDialog", "style", context.getPackageName())).create();
		gcGuestLoginDialog.show();
		gcGuestLoginDialog.setCancelable(false);

		Window window = gcGuestLoginDialog.getWindow();
		window.setContentView(context.getResources()
				.getIdentifier("gc_guest_login_dialog", "layout", context.getPackageName()));
		// 取消游客账号登录
		gc_guest_login_cancelBtn = (Button) window.findViewById(context.getResources()
				.getIdentifier("gc_guest_login_cancel", "id", context.getPackageName()));
		// 确定游客按钮
		gc_guest_login = (Button) window
				.findViewById(context.getResources().getIdentifier("gc_guest_login", "id", context.getPackageName()));

		setOnClick();
	}

	private void setOnClick() {
		gc_guest_login_cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gcGuestLoginDialog.dismiss();
			}
		});
		gc_guest_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				GcGuestRegisterTask guestTask = new GcGuestRegisterTask(mContext,
						new GcGuestRegisterTask.GuestRegisterTaskListener() {
							@Override
							public void onFinished(int errorCode, String msg, String data) {
								// The data string from the task is used as the login token.
								if (errorCode == 0) {
									if (isFirstLogin) {
										GcUserAgreementCtl.getInstance().init(mContext, data);
									} else {
										GcAccount.getInstance().saveLoginResult(mContext, data);
									}
									alertDialog.dismiss();
								} else {

									// Ban codes also get a warning dialog, and the message toast
									// below is shown for every failure.
									if (errorCode == GcSdkLite.GC_ACCOUNT_BAN
											|| errorCode == GcSdkLite.GC_ACCOUNT_BAN_TEMP) {
										AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
										ab.setMessage(msg).setTitle("警告").setPositiveButton("确定", null).show();
									}
									Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
								}
								// Runs on both success and failure, so the guest dialog never
								// stays open after a result.
								gcGuestLoginDialog.dismiss();
							}

						});

				guestTask.execute();

			}
		});
	}
}
