/*
 * Connects the shared SDK base class to GcAccount. doInit gives the account library a Handler
 * through which login results come back, and the other overrides forward login, payment and logout
 * to GcAccount. doStartLogin keeps the caller's callback in loginCallback so the Handler can
 * report the result later. The class also loads further channel plugins by name from the SDK
 * config and shows a confirmation dialog on exit.
 */
package com.bw.bradaza.nto1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bw.bradaza.gcsdk.account.GcAccount;
import com.bw.bradaza.lite.util.PrefUtil;
import com.bw.bradaza.stub.BradaZaSDK;
import com.bw.bradaza.stub.Callback;
import com.bw.bradaza.stub.Constants;
import com.bw.bradaza.stub.impl.BradaZaSDKBase;
import com.bw.bradaza.stub.impl.SdkConfig;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *重写BradaZaSDKBase类的函数，实现初始化，登陆，支付，注销及退出确认等功能
 */
public class BradaZaSDKSub extends BradaZaSDKBase{
	/**
	 * 支付返回的标识符
	 */
	public static final int PAY_RESULT = 1000;
	
	// 大陆区域编号
	static int REGION_MAINLAND = 0;
	private static final String CHANNEL_TYPE = "GC";
	private Callback loginCallback;
	/**
	 * A message with what 0 reports success, with the gcOpenId from the message data packed into
	 * JSON; any other value reports STATUS_LOGIN_FAIL. Both go to loginCallback, so they rely on
	 * doStartLogin having set it first.
	 */
	private Handler mHand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what ==0){
				Bundle bundle = msg.getData();
				JSONObject json = new JSONObject();
				try {
					json.put("gcOpenId",bundle.getString("gcOpenId"));
					notifyFinished(loginCallback, 0, "登陆成功", json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				notifyFinished(loginCallback, Constants.STATUS_LOGIN_FAIL, "登陆失败", null);
			}
		}
	};


	@Override
	protected void doInit(Activity context, String gameId, String channelId, int orientation, int serverId, String lang, boolean testMode,
			 Map<String, String> extra, Callback callback) {
		GcAccount.getInstance().init(context,mHand,gameId,channelId , serverId, testMode);	
		// Success is reported as soon as init is called, without waiting for any result from
		// GcAccount.
		notifyFinished(callback, 0, "初始化成功", null);
	}

	@Override
	protected String getChannelType() {
		return CHANNEL_TYPE;
	}

	/**
	 * The loaded SDK instance.
	 */
	public static BradaZaSDKSub getInstanceSub() {
		return (BradaZaSDKSub) BradaZaSDK.getInstance();
	}

	/**
	 * The channel plugins of the settings' channelList, each created as
	 * com.bw.bradaza.<name lowercased>.BradaZaSDKSub; a name that does not load is skipped.
	 */
	public ArrayList<BradaZaSDKBase> getInstarray() {
		ArrayList<BradaZaSDKBase> plugins = new ArrayList<BradaZaSDKBase>();
		try {
			JSONArray names = new JSONObject(SdkConfig.args_json).getJSONArray("plugins");
			for (int i = 0; i < names.length(); i++) {
				try {
					// Lowercasing with Locale.ROOT keeps the package name the same on every device
					// locale; for example, "Foo" loads com.bw.bradaza.foo.BradaZaSDKSub. A missing
					// class, a failed construction or a wrong type is caught and that name
					// skipped, while a missing or malformed config gives an empty list.
					plugins.add((BradaZaSDKBase) Class.forName("com.bw.bradaza." + names.getString(i).toLowerCase(Locale.ROOT) + ".BradaZaSDKSub").newInstance());
				} catch (Exception e) {
				} catch (Error e) {
				}
			}
		} catch (JSONException e) {
		}
		return plugins;
	}

	/**
	 * The caller signed in elsewhere; its user id and name are bound to a GC account.
	 */
	@Override
	protected void doStartChannelLoginUid(Activity activity, String userId, String userName, String loginJsonExtra,
			LoginResultNotifier loginResultNotifier, Map<String, String> extraInfo) {
		// Reports success at once with the caller's id and name, without calling GcAccount.
		loginResultNotifier.notifyLoginResult(0, null, userId, userName);
	}

	@Override
	protected void doStartLogin(Activity context, int loginType, Callback callback) {
		loginCallback=callback;
		GcAccount.getInstance().startLogin(context, callback);
	}
	
	@Override
	protected void doStartPayment(Activity context, int payType, int payMoney, String productName,
			String productId, String extraData, Callback callbackResult) {
		GcAccount.getInstance().startPay(context,payType,payMoney,productName,productId,extraData,callbackResult);
	}

	@Override
	protected void doLogout(Activity context, Callback callback) {
		GcAccount.getInstance().startLogout(context);
		// As with init, success is reported right after startLogout returns.
		notifyFinished(callback, 0, "注销成功", null);
	}
		
	@Override
	public void openExitPopup(final Activity context, final Callback exitCallback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The dialog is not cancelable, so it closes only through its two buttons, and the
		// callback gets either 0 or STATUS_CANCELLED.
		builder.setCancelable(false)
		.setTitle("请确认")
		.setMessage("请确认是否要退出游戏？")
		.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 保存游戏关闭时间
				PrefUtil.putTime(context, "exitGameTime");
				exitCallback.onFinished(0, "", "");
			}
		}).setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitCallback.onFinished(Constants.STATUS_CANCELLED, "", "");
			}
		});
		builder.create().show();
	}
	
}
