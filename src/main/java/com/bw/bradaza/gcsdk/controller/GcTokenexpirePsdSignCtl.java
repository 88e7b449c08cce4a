/*
 * Shows a dialog that cannot be cancelled and that re-verifies an account with its password. init
 * stores the activity, user name and account type, builds the dialog, masks phone accounts in the
 * tip text and wires the controls. The start button accepts a password of 6 to 16 characters and
 * runs GcAccountLoginTask, then saves the returned user id on success. Other controls switch to
 * the SMS-code dialog, other-account login, forgotten-password or quick login.
 */
package com.bw.bradaza.gcsdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bw.bradaza.gcsdk.account.GcAccount;
import com.bw.bradaza.gcsdk.task.GcAccountLoginTask;
import com.bw.bradaza.gcsdk.task.GcAccountLoginTask.LoginTaskListener;
import com.bw.bradaza.lite.GcSdkLite;

public class GcTokenexpirePsdSignCtl {

	private Activity mContext;
	/**
	 * Created on the first getInstance call and reused, so each init replaces the dialog and
	 * fields that the listeners read.
	 */
	protected static GcTokenexpirePsdSignCtl Instance = null;
	private AlertDialog gc_tokenexpire_psd_sign_dialog;
	private ImageButton back_btn;
	private String gcPasswordStr;
	private String gcUserName;
	private String gcAccountType;
	private EditText password;
	private ImageView setPsdVisible;
	private View otherAccount;
	private TextView gc_tokenexpire_tip;
	private Button startGameBtn;
	private View phoneCode;
	private TextView forgetPassword;

	/**
	 * 单例
	 * @return
	 */
	public static GcTokenexpirePsdSignCtl getInstance(){
		if(Instance==null){
			Instance = new GcTokenexpirePsdSignCtl();
		}
		return Instance;
	}

	/**
	 * 初始化界面参数
	 * @param context
	 * @param gcUserName
	 * @param gcAccountType
	 */
	public void init(Activity context,String gcUserName,String gcAccountType){
		this.mContext = context;
		this.gcUserName = gcUserName;
		this.gcAccountType = gcAccountType;

		// The dialog style and layout are found by resource name, so the host package must define
		// BwDialog and gc_tokenexpire_psd_dialog.
		gc_tokenexpire_psd_sign_dialog = new AlertDialog.Builder(context,context.getResources().getIdentifier("BwDialog","style",context.getPackageName())).create();
		// show() comes before setContentView on the window so the custom layout replaces the
		// content AlertDialog installs when shown. Clearing FLAG_ALT_FOCUSABLE_IM below lets the
		// keyboard open for the password field.
		gc_tokenexpire_psd_sign_dialog.show();
		gc_tokenexpire_psd_sign_dialog.setCancelable(false);
		Window window = gc_tokenexpire_psd_sign_dialog.getWindow();
		window.setContentView(context.getResources().getIdentifier("gc_tokenexpire_psd_dialog","layout",context.getPackageName()));
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		gc_tokenexpire_tip = (TextView)window.findViewById(context.getResources().getIdentifier("gc_tokenexpire_tip","id",context.getPackageName()));
		String tip = gcUserName;
		// Phone accounts have indices 3 to 6 masked, so 13800001111 appears as 138****1111. Names
		// of 3 characters or fewer are left unchanged.
		if("phone".equals(gcAccountType)){
			char[] gcUserNameHide = tip.toCharArray();
			for (int j = 0; j < gcUserNameHide.length; j++) {
				if(j>2&&j<7){
					gcUserNameHide[j] = '*';
				}
			}
			tip = String.valueOf(gcUserNameHide);
		}
		gc_tokenexpire_tip.setText("正在对账号"+tip+"进行验证");

		startGameBtn = (Button)window.findViewById(context.getResources().getIdentifier("startGameBtn","id",context.getPackageName()));
		setPsdVisible = (ImageView)window.findViewById(context.getResources().getIdentifier("setPsdVisible","id",context.getPackageName()));
		password = (EditText)window.findViewById(context.getResources().getIdentifier("gc_password","id",context.getPackageName()));
		phoneCode = window.findViewById(context.getResources().getIdentifier("phone_sign","id",context.getPackageName()));
		otherAccount = window.findViewById(context.getResources().getIdentifier("otherAccount","id",context.getPackageName()));
		forgetPassword = (TextView)window.findViewById(context.getResources().getIdentifier("gc_forgetPassword","id",context.getPackageName()));
		back_btn = (ImageButton)window.findViewById(context.getResources().getIdentifier("back_btn","id",context.getPackageName()));
		// This must follow the lookups above, since every listener is attached to one of the found
		// views.
		setOnClick();
	}

	/**
	 * 设置点击事件
	 */
	private void setOnClick(){

		/**
		 * 密码可见
		 */
		setPsdVisible.setOnTouchListener(new View.OnTouchListener(){
			// The password shows as plain text only while the icon is pressed and is hidden again
			// on release.
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					// Changing the transformation method can move the cursor, so it is put back at
					// the end of the text.
					password.setSelection(password.length());
					break;
				case MotionEvent.ACTION_UP:
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					password.setSelection(password.length());
					break;
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		});

		/**
		 * 进入游戏事件
		 */
		startGameBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gcPasswordStr = password.getText().toString().trim();
				// After trimming, the length must be 6 to 16 inclusive: "abc12" (5) is rejected,
				// while 6 or 16 characters are sent.
				if(null != gcPasswordStr&&gcPasswordStr.length()<=16&&gcPasswordStr.length()>=6){
					startGameBtn.setText("正在进入登陆，请稍后...");
					startGameBtn.setBackgroundColor(Color.parseColor("#ffffff"));
					startGameBtn.setTextColor(Color.parseColor("#666666"));
					// The greyed, unclickable button blocks repeat logins until the task reports
					// back. The failure branch restores the blue button.
					startGameBtn.setClickable(false);
					new GcAccountLoginTask(mContext,gcUserName, gcPasswordStr, new LoginTaskListener() {

						@Override
						public void onFinished(int respCode, String data,String userId) {
							if(0==respCode){//成功
								// The user id is saved before dismissing, and the dialog closes
								// only when respCode is 0.
								GcAccount.getInstance().saveLoginResult(mContext, userId);
								gc_tokenexpire_psd_sign_dialog.dismiss();
							}else{
								startGameBtn.setClickable(true);
								startGameBtn.setText("进入游戏");
								startGameBtn.setBackgroundColor(Color.parseColor("#43b3fb"));
								startGameBtn.setTextColor(Color.parseColor("#ffffff"));

								// Permanent or temporary bans additionally get a modal warning
								// carrying the server message.
								if(respCode == GcSdkLite.GC_ACCOUNT_BAN||respCode == GcSdkLite.GC_ACCOUNT_BAN_TEMP){
									AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
									ab.setMessage(data).setTitle("警告")
									.setPositiveButton("确定", null).show();
								}
								Toast.makeText(mContext, data, Toast.LENGTH_LONG).show();
							}
						}
					}).execute();
				}else{
					Toast.makeText(mContext, "请输入正确的密码", Toast.LENGTH_LONG).show();
				}
			}
		});

		/**
		 * 手机验证码切换事件
		 */
		phoneCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The SMS dialog receives the same user name and type and is shown before this
				// dialog is dismissed.
				GcTokenexpireAuthCodeSignCtl.getInstance().init(mContext, gcUserName, gcAccountType);
				gc_tokenexpire_psd_sign_dialog.dismiss();
			}
		});

		/**
		 * 点击进入其他账号
		 */		
		otherAccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GcFirstLoginCtl.getInstance().init(mContext,false);
				gc_tokenexpire_psd_sign_dialog.dismiss();
			}
		});
		forgetPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other handlers, this one keeps the password dialog open underneath
				// the forgotten-password screen.
				GcForgetPsdCtl.getInstance().init(mContext);				
			}
		});
		/**
		 * 返回
		 */
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GcQuickLoginCtl.getInstance().init(mContext);
				// Returning to quick login opens that dialog first, then closes this one.
				gc_tokenexpire_psd_sign_dialog.dismiss();
			}
		});
	}

}
