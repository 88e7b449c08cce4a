/*
 * Shows a dialog that cannot be cancelled and that re-verifies an account with an SMS code. init
 * stores the activity, user name and account type, builds the dialog and masks the account in the
 * tip text. The code button checks that the name looks like a mobile number, starts the countdown
 * and runs GcGetSmsCodeTask. The start button sends the code through GcFirstLoginTask and saves
 * the returned user id on success. The other buttons open the password, other-account or
 * quick-login dialog before dismissing this one.
 */
package com.bw.bradaza.gcsdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bw.bradaza.gcsdk.account.GcAccount;
import com.bw.bradaza.gcsdk.task.GcFirstLoginTask;
import com.bw.bradaza.gcsdk.task.GcFirstLoginTask.LoginTaskListener;
import com.bw.bradaza.gcsdk.task.GcGetSmsCodeTask;
import com.bw.bradaza.gcsdk.task.GcGetSmsCodeTask.GcGetSmsCodeTaskListener;
import com.bw.bradaza.gcsdk.util.TimeCount;
import com.bw.bradaza.lite.GcSdkLite;

public class GcTokenexpireAuthCodeSignCtl {

	private Activity mContext;
	/**
	 * Created on the first getInstance call and reused after that, so each init overwrites the
	 * fields that the listeners of earlier dialogs also read.
	 */
	protected static GcTokenexpireAuthCodeSignCtl Instance = null;
	private AlertDialog gc_tokenexpire_authcode_sign_dialog;
	private View otherAccount;
	private ImageButton back_btn;
	private TextView gc_tokenexpire_tip;
	private String gcUserName;
	private String gcAccountType;
	private String authCode;	
	private View psd_sign;
	private EditText authCodeET;
	private Button getAuthCodeBtn;
	private Button startGameBtn;
	private TimeCount timeCount;

	/**
	 * 单例
	 * @return
	 */
	public static GcTokenexpireAuthCodeSignCtl getInstance(){
		if(Instance==null){
			Instance = new GcTokenexpireAuthCodeSignCtl();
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

		// The style and layout are looked up by name at runtime, so the host package must contain
		// resources named BwDialog and gc_tokenexpire_authcode_dialog.
		gc_tokenexpire_authcode_sign_dialog = new AlertDialog.Builder(context,context.getResources().getIdentifier("BwDialog","style",context.getPackageName())).create();
		// show() runs before the window's setContentView so that the custom layout replaces the
		// content AlertDialog installs when shown.
		gc_tokenexpire_authcode_sign_dialog.show();
		gc_tokenexpire_authcode_sign_dialog.setCancelable(false);
		Window window = gc_tokenexpire_authcode_sign_dialog.getWindow();
		window.setContentView(context.getResources().getIdentifier("gc_tokenexpire_authcode_dialog","layout",context.getPackageName()));
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the code field inside the
		// AlertDialog.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		gc_tokenexpire_tip = (TextView)window.findViewById(context.getResources().getIdentifier("gc_tokenexpire_tip","id",context.getPackageName()));

		String tip = gcUserName;
		// For phone accounts, characters at indices 3 to 6 become '*': for example, 13800001111 is
		// shown as 138****1111. Other account types show the name unchanged.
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
		getAuthCodeBtn = (Button)window.findViewById(context.getResources().getIdentifier("getAuthCodeBtn","id",context.getPackageName()));
		authCodeET = (EditText)window.findViewById(context.getResources().getIdentifier("authCodeET","id",context.getPackageName()));
		psd_sign = window.findViewById(context.getResources().getIdentifier("psd_sign","id",context.getPackageName()));
		otherAccount = window.findViewById(context.getResources().getIdentifier("otherAccount","id",context.getPackageName()));
		back_btn = (ImageButton)window.findViewById(context.getResources().getIdentifier("back_btn","id",context.getPackageName()));
		// The timer is tied to the code button and is only started in that button's click handler.
		timeCount = new TimeCount(getAuthCodeBtn,61050, 1000);

		// This must run after the view lookups above, because every listener is attached to one of
		// those fields.
		setOnClick();
	}

	/**
	 * 设置点击事件
	 */
	private void setOnClick(){
		/**
		 * 获取验证码
		 */
		getAuthCodeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Accepts 11 characters starting with "1" whose second character is neither "1"
				// nor "2". For example, 13800001111 passes and 12000001111 gets the "not a phone
				// number" toast.
				if(null != gcUserName&&gcUserName.length()==11&&gcUserName.startsWith("1")&&(!gcUserName.substring(1,2).equals("1"))&&(!gcUserName.substring(1,2).equals("2"))){
					// The countdown starts before the request is sent, whatever the response turns
					// out to be.
					timeCount.start();
					new GcGetSmsCodeTask(mContext, new GcGetSmsCodeTaskListener() {
						@Override
						public void onFinished(int respCode, String data) {
							// On success the server message is replaced with a fixed confirmation.
							// A failure with null data shows no toast.
							if (respCode == 0) {
								data = "验证码已发送，请查收";
							}
							if(null!=data){
								Toast.makeText(mContext, data, Toast.LENGTH_SHORT).show();
							}
						}
					}).execute(gcUserName);
				}else{
					Toast.makeText(mContext, "该账号不是手机号", Toast.LENGTH_SHORT).show();
				}
			}
		});

		/**
		 * 进入游戏事件
		 */
		startGameBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				authCode = authCodeET.getText().toString().trim();
				// After trimming, the code must be exactly 6 characters. Its content is not
				// checked here.
				if(null!= authCode&&authCode.length()==6){
					startGameBtn.setText("正在进入登陆，请稍后...");
					startGameBtn.setBackgroundColor(Color.parseColor("#ffffff"));
					startGameBtn.setTextColor(Color.parseColor("#666666"));
					// The button is disabled and greyed while the login task runs so that it
					// cannot be submitted twice. The failure branch restores its text, colours and
					// clickability.
					startGameBtn.setClickable(false);
					new GcFirstLoginTask(mContext,authCode, gcUserName, new LoginTaskListener() {

						@Override
						public void onFinished(int respCode, String data,String userId) {
							System.out.println("status:"+respCode);
							System.out.println("msg:"+data);
							if(0==respCode){//成功
								// The user id is saved before the dialog is dismissed, and the
								// dialog closes only on success.
								GcAccount.getInstance().saveLoginResult(mContext, userId);
								gc_tokenexpire_authcode_sign_dialog.dismiss();
							}else{
								startGameBtn.setClickable(true);
								startGameBtn.setText("进入游戏");
								startGameBtn.setBackgroundColor(Color.parseColor("#43b3fb"));
								startGameBtn.setTextColor(Color.parseColor("#ffffff"));

								// Ban responses also show a modal warning with the server message,
								// on top of the long toast below.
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
					Toast.makeText(mContext, "请填写正确验证码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		/**
		 * 密码登陆切换事件
		 */
		psd_sign.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching to the password dialog passes the same user name and type, and the new
				// dialog is shown before this one is dismissed.
				GcTokenexpirePsdSignCtl.getInstance().init(mContext, gcUserName, gcAccountType);
				gc_tokenexpire_authcode_sign_dialog.dismiss();
			}
		});
		/**
		 * 点击进入其他账号
		 */
		otherAccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The false argument goes to GcFirstLoginCtl.init, whose behaviour is defined
				// there.
				GcFirstLoginCtl.getInstance().init(mContext,false);
				gc_tokenexpire_authcode_sign_dialog.dismiss();
			}
		});

		/**
		 * 返回
		 */
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GcQuickLoginCtl.getInstance().init(mContext);
				gc_tokenexpire_authcode_sign_dialog.dismiss();
			}
		});
	}
	
}
