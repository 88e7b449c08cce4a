/*
 * Shows a non-cancelable login dialog that takes a phone number and an SMS code, and links to the
 * password, guest and quick login dialogs. init builds the dialog from resources looked up by
 * name, binds its views, then wires every listener. The listeners share the singleton's fields, so
 * init must run first. A phone number passes only if it is 11 characters, starts with "1", and its
 * second digit is neither 1 nor 2. The code button sends an SMS code. The login button sends the
 * code and number, then either hands the token to the user agreement step (first login) or saves
 * it, and closes the dialog.
 */
package com.bw.bradaza.gcsdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bw.bradaza.gcsdk.account.GcAccount;
import com.bw.bradaza.gcsdk.task.GcFirstLoginTask;
import com.bw.bradaza.gcsdk.task.GcGetSmsCodeTask;
import com.bw.bradaza.gcsdk.util.TimeCount;
import com.bw.bradaza.lite.GcSdkLite;

public class GcFirstLoginCtl {

	/**
	 * Created lazily on the first getInstance call without synchronization. The same instance is
	 * reused, and every init call overwrites its fields.
	 */
	protected static GcFirstLoginCtl Instance = null;
	private Activity mContext;
	private AlertDialog gcPhoneCodeLoginDialog;
	private TimeCount timeCount;
	// 游戏玩家账号
	private EditText gc_account;
	// 手机号登录按钮
	private Button startGameBtn;
	// 验证码登录、注冊按鈕
	private Button getAuthCodeBtn;
	private EditText authCodeET;

	// 密码登录按钮
	private View gcAccountBtn;

	private String authCode;
	private View quickGameBtn;
	private ImageButton back_btn;
	/**
	 * Decides whether the back button is shown and where the token goes after a successful login.
	 * It is also passed on to the password and guest login dialogs.
	 */
	private boolean isFirstLogin = false;

	public static GcFirstLoginCtl getInstance() {
		if (Instance == null) {
			Instance = new GcFirstLoginCtl();
		}
		return Instance;
	}

	/**
	 * Each call creates a new dialog and a new TimeCount and points the fields at them.
	 */
	public void init(Activity context, boolean isFirstLogin) {
		mContext = context;
		this.isFirstLogin = isFirstLogin;
		gcPhoneCodeLoginDialog = new AlertDialog.Builder(context,
				context.getResources().getIdentifier("BwDialog", "style", context.getPackageName())).create();
		// The dialog is shown before its window content is set, so the custom layout set next
		// replaces the content AlertDialog installs when first shown.
		gcPhoneCodeLoginDialog.show();
		gcPhoneCodeLoginDialog.setCancelable(false);
		Window beginLoginWindow = gcPhoneCodeLoginDialog.getWindow();
		beginLoginWindow.setContentView(context.getResources()
				.getIdentifier("gc_login_phone_authcode_dialog", "layout", context.getPackageName()));
		// AlertDialog windows can carry this flag, which keeps the soft keyboard away from the
		// window. Clearing it lets the EditTexts here bring up the keyboard.
		beginLoginWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		Window window = gcPhoneCodeLoginDialog.getWindow();
		gcAccountBtn = (View) window
				.findViewById(context.getResources().getIdentifier("gcAccountLayout", "id", context.getPackageName()));
		getAuthCodeBtn = (Button) window.findViewById(
				context.getResources().getIdentifier("getAuthCodeBtn", "id", context.getPackageName()));
		gc_account = (EditText) window
				.findViewById(context.getResources().getIdentifier("gc_account", "id", context.getPackageName()));
		authCodeET = (EditText) window
				.findViewById(context.getResources().getIdentifier("authCodeET", "id", context.getPackageName()));
		startGameBtn = (Button) window
				.findViewById(context.getResources().getIdentifier("startGameBtn", "id", context.getPackageName()));
		quickGameBtn = (View) window
				.findViewById(context.getResources().getIdentifier("quickGameLayout", "id", context.getPackageName()));
		back_btn = (ImageButton) window
				.findViewById(context.getResources().getIdentifier("back_btn", "id", context.getPackageName()));
		if (isFirstLogin) {
			back_btn.setVisibility(View.GONE);
		} else {
			back_btn.setVisibility(View.VISIBLE);
		}
		// 激活计时器数值
		timeCount = new TimeCount(getAuthCodeBtn, 61050, 1000);// 参数依次为总时长,
																// 和计时的时间间隔
		setOnClick();
	}

	/**
	 * Holds the last trimmed number read by either the code button or the login button.
	 */
	private String gcPhoneNum;

	private void setOnClick() {
		gcAccountBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
				GcAccountPsdLoginCtl.getInstance().init(mContext, isFirstLogin);
			}
		});
		getAuthCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gcPhoneNum = gc_account.getText().toString().trim();
				// For example, "13812345678" passes: length 11, first char "1", second char "3".
				// "12812345678" fails on its second char. The length check runs first, so
				// substring(1, 2) never sees a string shorter than 2.
				if (gcPhoneNum != null && gcPhoneNum.length() == 11 && gcPhoneNum.startsWith("1")
						&& !gcPhoneNum.substring(1, 2).equals("1") && !gcPhoneNum.substring(1, 2).equals("2")) {
					// The countdown starts before the send result is known, so it keeps running
					// even when the request fails.
					timeCount.start();
					GcGetSmsCodeTask mTask = new GcGetSmsCodeTask(mContext, new GcGetSmsCodeTask.GcGetSmsCodeTaskListener() {

						@Override
						public void onFinished(int errorCode, String msg) {
							// On success the server message is replaced with a fixed notice. On
							// failure the server message is shown only if it is non-null.
							if (errorCode == 0) {
								msg = "验证码已发送，请查收";

							}
							if (msg != null) {
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
							}
						}
					});
					mTask.execute(gcPhoneNum);
					// Moves focus to the code field and forces the keyboard visible so the user
					// can type the code right away.
					authCodeET.setFocusable(true);
					authCodeET.setFocusableInTouchMode(true);
					authCodeET.requestFocus();

					gcPhoneCodeLoginDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				} else {
					Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}
		});

		startGameBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				authCode = authCodeET.getText().toString().trim();
				gcPhoneNum = gc_account.getText().toString().trim();
				if (gcPhoneNum != null && gcPhoneNum.length() == 11 && gcPhoneNum.startsWith("1")
						&& !gcPhoneNum.substring(1, 2).equals("1") && !gcPhoneNum.substring(1, 2).equals("2")) {

					// Only the trimmed length is checked. Any 6 characters pass, not only digits.
					if (authCode == null || authCode.length() != 6) {
						Toast.makeText(mContext, "请填写正确验证码", Toast.LENGTH_SHORT).show();
						return;
					}
					// The button is greyed out and made unclickable while the request runs. Only
					// the failure branch restores it, because success dismisses the whole dialog.
					startGameBtn.setText("正在登录，请稍后...");
					startGameBtn.setBackgroundColor(Color.parseColor("#ffffff"));
					startGameBtn.setTextColor(Color.parseColor("#666666"));
					startGameBtn.setClickable(false);
					GcFirstLoginTask oAuthTask = new GcFirstLoginTask(mContext, authCode, gcPhoneNum,
							new GcFirstLoginTask.LoginTaskListener() {

						@Override
						public void onFinished(int errorCode, String message, String token) {

							System.out.println("status:" + errorCode);
							System.out.println("msg:" + message);

							// reset button
							if (errorCode == 0) {
								
								// On first login the user agreement dialog receives the token.
								// Otherwise the token is saved directly.
								if (isFirstLogin) {
									GcUserAgreementCtl.getInstance().init(mContext,token);
								} else {
									GcAccount.getInstance().saveLoginResult(mContext, token);
								}
								dialogDismiss();
							} else {

								startGameBtn.setClickable(true);
								startGameBtn.setText("进入游戏");
								startGameBtn.setBackgroundColor(Color.parseColor("#43b3fb"));
								startGameBtn.setTextColor(Color.parseColor("#ffffff"));
								// The two ban codes also get a warning dialog with the server
								// message. The "login failed" toast below still appears for every
								// failure.
								if (errorCode == GcSdkLite.GC_ACCOUNT_BAN
										|| errorCode == GcSdkLite.GC_ACCOUNT_BAN_TEMP) {
									AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
									ab.setMessage(message).setTitle("警告").setPositiveButton("确定", null).show();
								}

								Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
							}

						}

					});
					oAuthTask.execute();

				} else {
					Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}
		});

		quickGameBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guest dialog receives this dialog so it can close it after a guest login
				// succeeds. Until then this dialog stays open underneath.
				GcGuestLoginCtl.getInstance().init(mContext, gcPhoneCodeLoginDialog, isFirstLogin);
			}
		});
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The quick login dialog is opened before this one is closed.
				GcQuickLoginCtl.getInstance().init(mContext);
				dialogDismiss();
			}
		});
	}

	/**
	 * Hides the keyboard of the dialog's window, whichever view has focus, then dismisses it.
	 */
	public void dialogDismiss() {
		// The null check lets this run even when init has never been called.
		if (gcPhoneCodeLoginDialog != null) {
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);   
			imm.hideSoftInputFromWindow(gcPhoneCodeLoginDialog.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			gcPhoneCodeLoginDialog.dismiss();
		}

	}
}
