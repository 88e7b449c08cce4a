/*
 * GcAccount is a process-wide singleton that holds the session and routes login and payment for
 * the SDK. init must run first, because it stores the Handler through which every result is
 * posted, the plugin instances that payments are sent to, and the game ids. startLogin resumes a
 * stored session through a quick-login task, or sends the user to a login controller. On success,
 * saveLoginResult parses the server JSON, persists the account, refreshes the in-memory token
 * fields and posts code 0. startPay picks a pay type and pay invokes the matching plugin
 * reflectively; failures reach the Handler as messages whose what is the operation code.
 */
package com.bw.bradaza.gcsdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.bw.bradaza.gcsdk.controller.GcFirstLoginCtl;
import com.bw.bradaza.gcsdk.controller.GcQuickLoginCtl;
import com.bw.bradaza.gcsdk.controller.GcTokenexpireAuthCodeSignCtl;
import com.bw.bradaza.gcsdk.controller.GcTokenexpirePsdSignCtl;
import com.bw.bradaza.gcsdk.task.GcGuestRegisterTask;
import com.bw.bradaza.gcsdk.task.GcQuickLoginTask;
import com.bw.bradaza.gcsdk.util.BwR;
import com.bw.bradaza.gcsdk.util.BwRHelper;
import com.bw.bradaza.gcsdk.util.BwUserInfo;
import com.bw.bradaza.gcsdk.util.GcWindows;
import com.bw.bradaza.gcsdk.util.Util;
import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.task.BwLoginDataTask;
import com.bw.bradaza.lite.util.SDKHelper;
import com.bw.bradaza.nto1.BradaZaSDKSub;
import com.bw.bradaza.stub.Callback;
import com.bw.bradaza.stub.Constants;
import com.bw.bradaza.stub.impl.BradaZaSDKBase;
import com.bw.bradaza.stub.pojo.GcUserInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is protected, so callers obtain the shared object through getInstance and all
 * share the state set by init.
 */
public class GcAccount {
	protected String gid;
	protected String cid;
	protected int serverId = 0;
	protected boolean testMode = false;
	protected Handler handler;
	protected String[] plugins;
	public Context mContext;
	
	/**
	 * These start empty, are filled by saveLoginResult and are cleared by startLogout, both
	 * through refreshUserData.
	 */
	private String gcToken = "";
	private String gcUserName = "";
	private String gcOpenId = "";
	
	protected Method methodPay;
	protected Method methodLogin;
	private List<String> payTypeList;
	private BwUserInfo bwUserInfo;
	/**
	 * The list is replaced in init by the one from BradaZaSDKSub; pay selects from it by class
	 * name.
	 */
	protected ArrayList<BradaZaSDKBase> pluginInstances=new ArrayList<BradaZaSDKBase>();
	protected GcWindows gcWindows = null;
	protected static GcAccount Instance = null;

	protected GcAccount() {
	}
	
	/**
	 * The Handler must be non-null, because notifyOperationResult posts to it without a check. A
	 * failure in BwRHelper.init is only printed, so the screen metrics are still captured.
	 */
	public void init(final Activity context, Handler handler, String gid, String cid, int serverId, boolean testMode) {
		this.handler = handler;
		pluginInstances = BradaZaSDKSub.getInstanceSub().getInstarray();
		this.gid = gid;
		this.cid = cid;
		this.serverId = serverId;
		this.testMode = testMode;
		this.mContext = context;
		
		try {
			BwRHelper.init(context, BwR.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The pixel size and density are read once from the default display at init time, so a
		// later rotation is not reflected in gcWindows.
		DisplayMetrics metric = new DisplayMetrics();   
		context.getWindowManager().getDefaultDisplay().getMetrics(metric); 
		int width = metric.widthPixels; // 宽度（PX）
		int height = metric.heightPixels; // 高度（PX）
		float density = metric.density; // 密度
		this.gcWindows = new GcWindows(width, height, density);

	}
	
	/**
	 * The first call creates the instance and later calls return that same object.
	 */
	public static GcAccount getInstance() {
		if (Instance == null) {
			Instance  = new GcAccount();
		}
		return Instance;
	}
	
	public void startLogin(Activity context, Callback callback) {
		String userInfo =  Util.getLastLoginInfo(context);
		// A non-empty last-login entry means there is a session to resume; startLogout writes ""
		// here, so the next call takes the else branch.
		if(userInfo.length() > 0) {
			try {
				JSONObject jo = new JSONObject(userInfo);
				final BwUserInfo bwUserInfo = new BwUserInfo(jo);
				/* 使用快速登陆 */
				new GcQuickLoginTask(mContext, bwUserInfo.getGcUserName(), bwUserInfo.getGcToken(), new GcQuickLoginTask.LoginTaskListener() {

					@Override
					public void onFinished(int resultCode, String error, String result) {
						String gcAccountType = "";
						if(resultCode == 0) {
							/* 登陆成功 */
							GcAccount.getInstance().saveLoginResult(context, result);
						} else if(resultCode == GcSdkLite.GC_ACCOUNT_TOKENEXPIRE) {
							/* 登陆失败，令牌过期 */
							JSONObject loginDataJson = new JSONObject();
							try {
								loginDataJson = new JSONObject(result);
								if(loginDataJson.has("gcAccountType")) {
									gcAccountType = loginDataJson.getString("gcAccountType");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if("account".equals(gcAccountType)) {
								/* 去输入账号密码 */
								GcTokenexpirePsdSignCtl.getInstance().init(context, bwUserInfo.getGcUserName(), "account");
							} else if("phone".equals(gcAccountType)) {
								/* 去输入验证码密码 */
								GcTokenexpireAuthCodeSignCtl.getInstance().init(context, bwUserInfo.getGcUserName(), "phone");
							} else {
								/* 游客等无法重新验证，跳转登陆页面 */
								startLogout(context);
								GcQuickLoginCtl.getInstance().init(context);
								Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
							}
						} else {
							/* 登陆失败，跳转登陆页面 */
							startLogout(context);
							GcQuickLoginCtl.getInstance().init(context);
							if(resultCode == GcSdkLite.GC_ACCOUNT_BAN || resultCode == GcSdkLite.GC_ACCOUNT_BAN_TEMP) {
								AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
								ab.setMessage(error).setTitle("警告").setPositiveButton("确定", null).show();
							} else {
								Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
							}
						}
					}
				}).execute();
			} catch (JSONException e) {
				GcFirstLoginCtl.getInstance().init(context, true);
			}
			
		} else {
			/* 查找之前登陆的账号 */
			String  userInfos = Util.getLoginInfo(context);
			if(userInfos.length() > 0) {
				/* 登陆过，切换用户 */
				GcQuickLoginCtl.getInstance().init(context);
			} else {
				/* 首次登录 */
				GcFirstLoginCtl.getInstance().init(context, true);
			}
		}
	}
	
	/**
	 * Only the guest type is handled. A guest is registered only when no stored account can be
	 * read; the failure text joins the code and the message, so 5 with "x" gives "5x".
	 */
	public void startLogin(final Activity context, int loginType, final Map<String, String> extend, Callback callback) {
		if(loginType == Constants.GC_GUEST_LOGIN) {
			/* 游客自动登陆 */
			bwUserInfo = initLoginInfo(context);
			if(bwUserInfo == null) {
				new GcGuestRegisterTask(context, new GcGuestRegisterTask.GuestRegisterTaskListener() {

					@Override
					public void onFinished(int resultCode, String error, String result) {
						if(resultCode == 0) {
							/* 登陆成功 */
							saveLoginResult(context, result);
						} else {
							/* 登陆失败 */
							notifyOperationFails(1, resultCode + error);
						}			
					}
				}).execute();
			}
		}
	}
	
	/**
	 * Returns null when nothing is stored or when the stored text is not valid JSON.
	 */
	private BwUserInfo initLoginInfo(Context context) {
		/* 查找之前登陆的账号 */
		BwUserInfo bwUserInfo = null;
		String  userInfos = Util.getLoginInfo(context);
		if(userInfos.length() > 0) {
			/* 登陆过，找到上一次登陆的用户的信息 */
			JSONObject bwUserInfoJson;
			try {
				bwUserInfoJson = new JSONObject(userInfos);
				bwUserInfo = new BwUserInfo(bwUserInfoJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bwUserInfo;
	}
	
	/**
	 * Pays through the plugin of the init data's pay type; with several the user picks one, with
	 * none the payment fails with code 31.
	 */
	public void startPay(final Activity context, final int payType, final int payMoney, final String productName, final String productId, final String extra, final Callback callback) {
		// The list is kept in a field so the dialog click later indexes the same list with which.
		payTypeList = GcSdkLite.getInstance().getPayType();
		if(payTypeList == null || payTypeList.isEmpty()) {
			callback.onFinished(Constants.STATUS_PAYMENT_SUBMIT_FAIL, "支付失败", null);
		} else if(payTypeList.size() == 1) {
			// With exactly one pay type, the chooser dialog is skipped.
			pay(context, payTypeList.get(0), payType, payMoney, productName, productId, extra, callback);
		} else {
			new AlertDialog.Builder(context).setTitle("请选择支付方式")
					.setItems(payTypeList.toArray(new String[0]), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							pay(context, payTypeList.get(which), payType, payMoney, productName, productId, extra, callback);
						}
					}).show();
		}
	}
	
	/**
	 * Each key is optional, and a missing key leaves that field unset. Only gcOpenId is put in the
	 * Bundle posted with code 0. If result is not valid JSON, nothing is saved and no message is
	 * posted.
	 */
	public void saveLoginResult(Activity context, String result) {
		/* 保存登陆用户信息 */
		final Bundle loginBundle = new Bundle();
		bwUserInfo = new BwUserInfo();
		
		try {
			JSONObject loginDataJson = new JSONObject(result);
			bwUserInfo.deviceId = SDKHelper.getDeviceId();
			if(loginDataJson.has("gcUserName")) {
				this.gcUserName = loginDataJson.getString("gcUserName");
				bwUserInfo.gcUserName = gcUserName;
				GcUserInfo.setGcUserName(gcUserName);
			}
			if(loginDataJson.has("gcOpenId")) {
				this.gcOpenId = loginDataJson.getString("gcOpenId");
				bwUserInfo.gcOpenId = gcOpenId;
				loginBundle.putString("gcOpenId", gcOpenId);
				GcUserInfo.setGcOpenId(gcOpenId);
			}
			if(loginDataJson.has("gcToken")) {
				this.gcToken = loginDataJson.getString("gcToken");
				bwUserInfo.gcToken = gcToken;
			}
			if(loginDataJson.has("gcNickName")) {
				bwUserInfo.gcNickName = loginDataJson.getString("gcNickName");
			}
			String action  = null;
			if(loginDataJson.has("action")) {
				action = loginDataJson.getString("action");
			}
			String gcAccountType = null;
			if(loginDataJson.has("gcAccountType")) {
				gcAccountType = loginDataJson.getString("gcAccountType");
				bwUserInfo.gcAccountType = gcAccountType;
			}
			String hasPassword = null;
			if(loginDataJson.has("hasPassword")) {
				hasPassword = loginDataJson.getString("hasPassword");
			}
			
			/* 如果为注册请求，发送注册请求到数据中心 */
			if("register".equals(action)) {
				new BwLoginDataTask(context, "0", "0", "0", 0, 0, 0L, GcSdkLite.getInstance().getDataUrl(), new BwLoginDataTask.LoginDataTaskListener() {
					
					@Override
					public void onFinished(int status, String msg) {
					}
				}).execute(gcOpenId, "register", gcAccountType);
			}
			// The reminder depends on the account type; for phone accounts it appears only when
			// hasPassword is "NO".
			if("guest".equals(gcAccountType)) {
				Toast.makeText(mContext, "请尽快绑定手机号，避免游戏信息丢失", Toast.LENGTH_LONG).show();
			} else if("account".equals(gcAccountType)) {
				Toast.makeText(mContext, "请尽快绑定手机，以保障您的账户安全", Toast.LENGTH_LONG).show();
			} else if("phone".equals(gcAccountType)) {
				/* 如果是验证码登录，然后没设置密码的话，就提醒设置 */
				if("NO".equals(hasPassword)) {
					Toast.makeText(mContext, "为了您的账户安全，请前往用户中心设置登录密码", Toast.LENGTH_LONG).show();
				}
			}
			/* 保存登陆账号信息 */
			GcSdkLite.getInstance().setAccountType(gcAccountType);
			Util.addLoginInfo(context, bwUserInfo);
			Util.setLastLoginInfo(context, bwUserInfo.toString());
			/* 刷新当前用户信息 */
			refreshUserData(bwUserInfo.getGcUserName(), bwUserInfo.getGcOpenId(), bwUserInfo.getGcToken());
			// getInstance() returns this same object, so the result reaches the Handler stored by
			// init.
			getInstance().notifyOperationResult(0, loginBundle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void pay(Activity context, String plugin, int payType, int payMoney, String productName, String productId, String extra, Callback callback) {
		Class<BradaZaSDKBase> managerClass = BradaZaSDKBase.class;
		try {
			// Looks up the protected doStartPayment through reflection so it can be called on
			// plugin instances. Every instance whose class name equals
			// com.bw.bradaza.<plugin>.BradaZaSDKSub is charged, so duplicate instances would
			// each receive the call.
			methodPay = managerClass.getDeclaredMethod("doStartPayment", new Class[] { Activity.class, int.class , int.class , String.class, String.class, String.class, Callback.class });
			methodPay.setAccessible(true);
			// An empty plugin list posts failure code 1 with no Bundle.
			if(pluginInstances.size()>0){
				for(int i=0;i<pluginInstances.size();i++){
					
					// The plugin name is inserted as a package segment, so "xyz" matches
					// com.bw.bradaza.xyz.BradaZaSDKSub.
					String targetClassName="com.bw.bradaza."+plugin+".BradaZaSDKSub";
					if(pluginInstances.get(i).getClass().getName().equals(targetClassName)){
						/* 调用SDK进行支付 */
						methodPay.invoke(pluginInstances.get(i), context, payType, payMoney, productName, productId, extra, callback);
					}
					
				}
			}else {
				notifyOperationFails(1, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyOperationFails(1, null);
		}
	}

	/**
	 * A null or empty error sends no Bundle; otherwise the same text is stored under both "msg"
	 * and "error".
	 */
	public void notifyOperationFails(int operationCode, String error) {
		Bundle data = null;
		if(error != null && error.length() > 0){
			data = new Bundle();
			data.putString("msg", error);
			data.putString("error", error);
		}
		notifyOperationResult(operationCode, data);
	}
	
	public void notifyOperationResult(int operationCode, Bundle data) {
		// what carries the operation code, so the Handler tells login and pay results apart by it.
		Message msg = new Message();
		msg.what = operationCode;
		if(data != null) {
			msg.setData(data);
		}
		getHandler().sendMessage(msg);
	}
	
	/**
	 * Only the last-login entry and the in-memory fields are cleared; the stored account list
	 * remains.
	 */
	public void startLogout(final Context context) {
		Util.setLastLoginInfo(context, "");
		refreshUserData("", "", "");
	}
	
	/**
	 * Only memory is updated; the stored login data is left unchanged.
	 */
	public void refreshUserData(String gcUserName, String gcOpenId, String gcToken) {
		this.gcUserName = gcUserName;
		this.gcOpenId = gcOpenId;
		this.gcToken = gcToken;
	}
	
	Handler getHandler() {
		return handler;
	}

	public String getGid() {
		return gid;
	}

	public String getCid() {
		return cid;
	}

	/**
	 * The int field is autoboxed to Integer on return.
	 */
	public Integer getServerId() {
		return serverId;
	}

	public boolean isTestMode() {
		return testMode;
	}

}
