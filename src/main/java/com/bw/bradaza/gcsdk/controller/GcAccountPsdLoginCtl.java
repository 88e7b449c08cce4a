/*
 * Shows a login dialog for an account and password that the user can't close, and routes its
 * buttons to the other login screens. init must run first. It stores the activity and the
 * first-login flag, shows the dialog, looks up its views by resource name and wires the handlers.
 * The start button checks input lengths, locks itself and runs GcAccountLoginTask. On success the
 * returned data goes to the user agreement screen on a first login, or is saved through GcAccount
 * otherwise. On failure the button is restored and the message shown. A single shared instance
 * keeps state from the latest init.
 */
package com.bw.bradaza.gcsdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bw.bradaza.gcsdk.account.GcAccount;
import com.bw.bradaza.gcsdk.config.JsStatusCode;
import com.bw.bradaza.gcsdk.task.GcAccountLoginTask;
import com.bw.bradaza.lite.GcSdkLite;

public class GcAccountPsdLoginCtl {
	/**
	 * Created on the first getInstance call with no locking, so every caller shares one instance
	 * and whatever the last init stored.
	 */
	protected static GcAccountPsdLoginCtl Instance = null;
	private AlertDialog gcAccountPsdLoginDialog;
	private EditText gc_password;
	private EditText gc_account;
	private ImageButton gcPhoneNumBtn;
	private View quickGameLayout;
	private Button startGameBtn;
	private Activity mContext;
	private String gcAccountStr;
	private String gcPasswordStr;
	private View forgetPwdLayout;
	private ImageView setPsdVisible;
	/**
	 * Decides where a successful login's data goes and is passed on to the phone, guest and
	 * agreement screens.
	 */
	private boolean isFirstLogin = false;
	public GcAccountPsdLoginCtl(){
	}
	public static GcAccountPsdLoginCtl getInstance(){
		if(Instance == null){
			Instance = new GcAccountPsdLoginCtl();
		}
		return Instance;
	}
	public void init(Activity context,Boolean isFirstLogin){
		this.mContext = context;
		this.isFirstLogin = isFirstLogin;
		
		gcAccountPsdLoginDialog = new AlertDialog.Builder(context,
				context.getResources().getIdentifier("BwDialog", "style",context.getPackageName())).create();
		// The content view is set only after show(), because AlertDialog installs its own layout
		// when first shown and would replace an earlier setContentView.
		gcAccountPsdLoginDialog.show();
		gcAccountPsdLoginDialog.setCancelable(false);
		Window window = gcAccountPsdLoginDialog.getWindow();
		window.setContentView(this.mContext.getResources().getIdentifier("gc_login_account_dialog", "layout",context.getPackageName()));
		gcPhoneNumBtn = (ImageButton) window.findViewById(this.mContext.getResources().getIdentifier("gcPhoneNumBtn", "id", this.mContext.getPackageName()));
		setPsdVisible = (ImageView) window.findViewById(this.mContext.getResources().getIdentifier("setPsdVisible","id", this.mContext.getPackageName()));
		gc_account = (EditText) window.findViewById(this.mContext.getResources().getIdentifier("gc_account", "id",this.mContext.getPackageName()));
		gc_password = (EditText) window.findViewById(this.mContext.getResources().getIdentifier("gc_password", "id",this.mContext.getPackageName()));
		startGameBtn = (Button) window.findViewById(this.mContext.getResources().getIdentifier("startGameBtn", "id", this.mContext.getPackageName()));
		quickGameLayout = (View) window.findViewById(context.getResources().getIdentifier("quickGameLayout", "id",context.getPackageName()));
		forgetPwdLayout = (View) window.findViewById(context.getResources().getIdentifier("forgetPwdLayout", "id",context.getPackageName()));
		// AlertDialog sets this flag when its own layout has no text fields; clearing it lets the
		// custom EditTexts raise the soft keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		setOnClick();
	}
	private void setOnClick() {
		gcPhoneNumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//添加手机
				dialogDismiss();
				// This dialog is closed first, and the phone screen gets the same first-login
				// flag.
				GcFirstLoginCtl.getInstance().init(mContext,isFirstLogin);
			}
		});
		// Reveals the password only while a finger is down, and moves the cursor to the end after
		// each switch; returning false leaves the event unconsumed.
		setPsdVisible.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						gc_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						gc_password.setSelection(gc_password.length());
						break;
					case MotionEvent.ACTION_UP:
						gc_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
						gc_password.setSelection(gc_password.length());
						break;
					default:
						break;
				}
				return false;
			}
		});
		startGameBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//登录
				gcAccountStr = gc_account.getText().toString().trim();
				gcPasswordStr = gc_password.getText().toString().trim();
				// After trimming, the account must be 6 to 15 characters and the password 6 to 16;
				// a 5-character account fails here with the account toast, before the password is
				// checked.
				if(gcAccountStr!=null&&gcAccountStr.length()<=15&&gcAccountStr.length()>=6){
					if(gcPasswordStr!=null&&gcPasswordStr.length()<=16&&gcPasswordStr.length()>=6){
						startGameBtn.setText("正在登录，请稍后...");
						startGameBtn.setBackgroundColor(Color.parseColor("#ffffff"));
						startGameBtn.setTextColor(Color.parseColor("#666666"));
						// Disabling the button while the task runs stops repeated taps from
						// starting a second login; it is re-enabled only on failure, since success
						// closes the dialog.
						startGameBtn.setClickable(false);
						new GcAccountLoginTask(mContext, gcAccountStr, gcPasswordStr,new GcAccountLoginTask.LoginTaskListener() {
							@Override
							public void onFinished(int status, String msg, String data) {
								if(status == JsStatusCode.STATUS_OK){
									if(isFirstLogin){
										GcUserAgreementCtl.getInstance().init(mContext,data);
									}else{
										GcAccount.getInstance().saveLoginResult(mContext, data);
									}
									dialogDismiss();
								}else{
									startGameBtn.setClickable(true);
									startGameBtn.setText("进入游戏");
									startGameBtn.setBackgroundColor(Color.parseColor("#43b3fb"));
									startGameBtn.setTextColor(Color.parseColor("#ffffff"));
									// For the two GcSdkLite ban codes, a warning dialog is shown
									// as well as the toast that every failure gets.
									if(status == GcSdkLite.GC_ACCOUNT_BAN || status == GcSdkLite.GC_ACCOUNT_BAN_TEMP){
										AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
										ab.setMessage(msg)   
										    .setTitle("警告")   
										    .setPositiveButton("确定", null)   
										    .show();
									}
									Toast.makeText(mContext,msg,Toast.LENGTH_LONG).show();
								}
							}
						}).execute();
					}else{
						Toast.makeText(mContext,"请输入正确的密码",Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(mContext,"请输入正确的账号",Toast.LENGTH_LONG).show();
				}
			}
		});
		// Passes this dialog to the guest flow and leaves it open here.
		quickGameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 快速进入游戏
				GcGuestLoginCtl.getInstance().init(mContext,gcAccountPsdLoginDialog,isFirstLogin);
			}
		});
		forgetPwdLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 忘记密码
				GcForgetPsdCtl.getInstance().init(mContext);
			}
		});
	}
	/**
	 * The null check covers a call made before init has created the dialog.
	 */
	public void dialogDismiss() {
		if(gcAccountPsdLoginDialog != null){
			InputMethodManager manager = ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE));
			// The dialog window's token hides the keyboard whichever view has focus.
			manager.hideSoftInputFromWindow(gcAccountPsdLoginDialog.getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			gcAccountPsdLoginDialog.dismiss();
		}
	}


}
