/*
 * Base implementation of the SDK facade that channel subclasses extend. Init reads packaged
 * settings from an init.prop resource and the SdkConfig.args_json JSON into fields, checks three
 * runtime permissions, and then, directly or from the permission result, runs bradazaInit.
 * bradazaInit sets up the GcSdkLite singleton, loads the order cache, registers a network listener
 * and sends an init request whose reply leads to the abstract doInit. Login, payment and logout
 * pass through overridable hooks whose defaults do nothing or report failure. Login state lives in
 * the static GcUserInfo, and a picture upload spans uploadFile and onActivityResult through the
 * shared uploadCallback.
 */
package com.bw.bradaza.stub.impl;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.task.BwGetGameServerListTask;
import com.bw.bradaza.lite.task.BwLogoutTask;
import com.bw.bradaza.lite.task.BwPayResultRetransmitTask;
import com.bw.bradaza.lite.task.BwPayTask;
import com.bw.bradaza.lite.task.BwSendCampaignDataTask;
import com.bw.bradaza.lite.task.BwSendCheckInDataTask;
import com.bw.bradaza.lite.task.BwSendEventDataTask;
import com.bw.bradaza.lite.task.BwSendItemDataTask;
import com.bw.bradaza.lite.task.BwSendMissionDataTask;
import com.bw.bradaza.lite.task.BwSendVCDataTask;
import com.bw.bradaza.lite.task.GcCheckPictureTask;
import com.bw.bradaza.lite.util.BwSendPayFailLogUtil;
import com.bw.bradaza.lite.util.ConnectionChangeReceiver;
import com.bw.bradaza.lite.util.GcOrderCache;
import com.bw.bradaza.lite.util.LogUploader;
import com.bw.bradaza.lite.util.NetworkHelper;
import com.bw.bradaza.lite.util.order.GcOrderCacheEntry;
import com.bw.bradaza.lite.util.upload.UploadConfig;
import com.bw.bradaza.lite.util.info.PayInfo;
import com.bw.bradaza.stub.Callback;
import com.bw.bradaza.stub.BradaZaSDK;
import com.bw.bradaza.stub.Constants;
import com.bw.bradaza.stub.plugin.OssAliyun;
import com.bw.bradaza.stub.pojo.GcUserInfo;
import com.bw.bradaza.stub.util.DefaultLoginResultNotifier;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GC SDK 实现的基类。
 * 将游戏中心的通用操作，如登录、支付，抽出来做成统一的实现。其他SDK基于此类，封装各自的差异操作。
 * 
 */
public abstract class BradaZaSDKBase extends BradaZaSDK {

	/**
	 * Stored by init and passed on to setLocale and doInit once initialisation resumes.
	 */
	protected int serverId;

	/**
	 * Static, so it is shared by every instance; it stays null until init.prop supplies the key,
	 * and is copied into login notifiers, pay info and cached order entries.
	 */
	protected static String channelServerVersion;
	/**
	 * Portrait until init stores the caller's value; getOrientation returns it.
	 */
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	/**
	 * Activity from the latest init; onRequestPermissionsResult casts it back to Activity to
	 * resume init and uses it to build the dialog.
	 */
	private Context context;
	/**
	 * loadInitProp runs before init's null check, so a gid from the JSON config wins and the
	 * gameId argument is only a fallback.
	 */
	protected String gid;
	protected String cid;
	protected String gameKey;
	protected String gameVersion;
	protected String lang;
	/**
	 * Becomes true only when the JSON config parses; a failed init.prop read alone does not keep
	 * it false. While false, each init reloads both sources.
	 */
	private boolean isPropLoaded = false;
	private boolean isTestMode = false;
	private String initHost;
	private String loginHost;
	private String payHost;
	private boolean isLogout = false;
	/**
	 * Holds init.prop entries whose keys start with channel_, stored without the prefix; for
	 * example channel_appId=123 is stored as appId -> 123, and it is handed to doInit.
	 */
	private final Hashtable<String, String> initExtraArgs = new Hashtable<String, String>();
	/**
	 * Kept so that initialisation can be resumed from the permission callback with the original
	 * init callback.
	 */
	protected Callback callback;
	/**
	 * Set by setLogoutCallback and invoked from notifyLogout.
	 */
	private Callback _logoutCallback = null;
	/**
	 * Set by setAccountSwitchCallback and handed to the notifier built in notifyAccountSwitch.
	 */
	private Callback _accountSwitchCallback = null;
	/**
	 * Request codes that let the shared Android callbacks tell the permission request apart from
	 * the picture pick.
	 */
	private static final int GC_PERMISSIONS_REQUEST_CODE = 200;
	private static final int GC_PICK_PICTURE_REQUEST_CODE = 201;
	/**
	 * Set by uploadFile and read in onActivityResult; only one pending upload is tracked, so a
	 * second uploadFile call replaces the first callback.
	 */
	private Callback uploadCallback;

	@Override
	public void init(Activity activity, String gameId, String gameVersion, int orientation, int serverId, String lang, Callback callback) {
		
		// The arguments are stored in fields first because permissionsInit and the later
		// permission callback read the fields, not these parameters.
		this.gameVersion = gameVersion;
		this.serverId = serverId;
		this.lang = lang;
		this.context = activity;
		this.orientation = orientation;
		this.callback = callback;
		// The config is re-read on each init until the JSON section has parsed once.
		if (!isPropLoaded) {
			loadInitProp();
		}
		if (this.gid == null) {
			this.gid = gameId;
		}
		// Init continues into bradazaInit either here, when all permissions are already granted,
		// or later from onRequestPermissionsResult once the user grants them.
		permissionsInit(activity);

	}

	public void bradazaInit(final Activity activity, final String gameId, final String gameVersion, final int orientation, final int serverId,
			final String lang, final Callback callback) {

		try {
			// GcSdkLite reads gid and gameVersion from the fields, which the config may have
			// overridden, while setLocale below and doInit take the serverId, lang, orientation
			// and callback arguments.
			GcSdkLite.getInstance().init(activity, this.gid, this.gameVersion, this.gameKey, this.cid, this.initHost,
					this.loginHost, this.payHost, this.isTestMode);
			GcSdkLite.getInstance().setLocale(serverId, lang);
			GcSdkLite.getInstance().setSign();
			// A failing cache load is caught on its own, so the rest of initialisation still runs.
			try {
				GcOrderCache.load(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 注册广播
			ConnectionChangeReceiver.NetworkChangeListener networkListener = new ConnectionChangeReceiver.NetworkChangeListener() {

				@Override
				public void onFinish(boolean isConnected) {

					// Logs are uploaded only on a reconnect, and only when log upload is enabled
					// (value 1) and a log URL is set.
					if (isConnected) {

						if (GcSdkLite.getInstance().getLogEnable() == 1 && GcSdkLite.getInstance().getLogUrl() != null) {
							System.out.println("开始调用4");
							LogUploader.upload(activity);
						}
					}

				}
			};
			// A new receiver is registered on every bradazaInit call.
			NetworkHelper.registerDateTransReceiver(activity, networkListener);
			// The channel SDK is initialised once the init request has applied the server settings.
			requestInit(activity, new Callback() {
				@Override
				public void onFinished(int code, String msg, String data) {
					// The init request's code and message are not inspected; doInit runs whatever
					// the request returned, with gid, cid and isTestMode taken from the fields.
					doInit(activity, gid, cid, orientation, serverId, lang, isTestMode, initExtraArgs, callback);
				}
			});
		} catch (Exception e) {
			// An exception before requestInit is printed and swallowed, and in that case doInit is
			// not reached.
			e.printStackTrace();
		}

	}

	/*
	 * 权限检查方法
	 */
	public void permissionsInit(Activity activity) {
		//权限检查
		int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.READ_PHONE_STATE);
		// Initialisation resumes immediately only if all three permissions are already granted; if
		// any one is missing, all three are requested.
		int hasWritePermission = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int hasReadPermission = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.READ_EXTERNAL_STORAGE);

		if (hasReadPhoneStatePermission == PackageManager.PERMISSION_GRANTED&& hasWritePermission == PackageManager.PERMISSION_GRANTED&&hasReadPermission==PackageManager.PERMISSION_GRANTED) {
			// 已授权
			bradazaInit(activity, gid, gameVersion, orientation, serverId,
					lang, callback);

		} else {

			// 没有授权，编写申请权限代码
			String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.READ_PHONE_STATE };
			// The result arrives in onRequestPermissionsResult under GC_PERMISSIONS_REQUEST_CODE;
			// the handler there expects exactly the three entries of this array.
			ActivityCompat.requestPermissions(activity, permissions, GC_PERMISSIONS_REQUEST_CODE);

		}
	}

	/**
	 * 加载并解析预置信息。
	 */
	synchronized void loadInitProp() {

		try {
			Properties prop = new Properties();
			// If the resource is missing, getResourceAsStream returns null and prop.load throws;
			// the catch below logs it and the JSON section still runs.
			InputStream in = getClass().getResourceAsStream("/assets/init.prop");
			prop.load(in);
			in.close();
			for (Enumeration<Object> keys = prop.keys(); keys.hasMoreElements();) {

				final String k = keys.nextElement().toString();
				// Values are trimmed, and a key without a value yields an empty string.
				final String v = prop.getProperty(k, "").trim();

				if (k.equals("channelServerVersion")) {

					channelServerVersion = v;

				} else if (k.startsWith("channel_")) {

					// Removes the eight-character channel_ prefix; a repeated key overwrites the
					// earlier value in the table.
					final String extraK = k.substring(8);

					initExtraArgs.put(extraK, v);

				}

			}

		} catch (Exception e) {

			Log.w(TAG, "Error occurred while loading <init.prop>.", e);

		}

		/** 读取渠道配置信息。 */
		try {

			// Each key is optional, and fields keep their earlier values when a key is absent. A
			// JSONException, for example a testMode value that is not a boolean, skips the
			// remaining keys and leaves isPropLoaded false.
			final JSONObject jo = new JSONObject(SdkConfig.args_json);

			if (jo.has("gid")) {

				this.gid = jo.getString("gid");

			}

			if (jo.has("cid")) {

				this.cid = jo.getString("cid");

			}

			if (jo.has("gameKey")) {

				this.gameKey = jo.getString("gameKey");

			}

			if (jo.has("testMode")) {

				this.isTestMode = jo.getBoolean("testMode");

			}

			if (jo.has("initHost")) {

				this.initHost = jo.getString("initHost");

			}

			if (jo.has("loginHost")) {

				this.loginHost = jo.getString("loginHost");

			}

			if (jo.has("payHost")) {

				this.payHost = jo.getString("payHost");

			}

			// Reached only if every present key was read without error.
			isPropLoaded = true;

		} catch (JSONException e) {
			// do nothing.
		}

	}

	@Override
	public int getOrientation() {

		return orientation;

	}

	/**
	 * 渠道SDK初始化。
	 * 
	 * @param activity 用于渠道SDK初始化的上下文。
	 * @param gid 游戏ID。
	 * @param cid 渠道ID。
	 * @param gcOrientation 启动SDK的方向。
	 * @param serverId 请查询游戏文档。
	 * @param lang 语言。
	 * @param isTestMode 是否为测试模式。
	 * @param extraArgs 预置的渠道附加参数。
	 * @param callback 初始化完成后的回调函数。
	 */
	protected abstract void doInit(Activity activity, String gid, String cid, int gcOrientation, int serverId,
			String lang, boolean isTestMode, Map<String, String> extraArgs, Callback callback);

	/**
	 * 启动登陆流程。由接口类公开调用。
	 */
	@Override
	public void startLogin(Activity activity, int loginType, Callback callback) {

		// Clears the open id before the new attempt, so isGcLogin returns false until a login sets
		// it again.
		GcUserInfo.setGcOpenId(null); // 重置登录信息
		GcUserInfo.setGcUserName(null);

		doStartLogin(activity, loginType, callback);

	}

	/**
	 * 启动登陆流程的具体实现，子类实现。
	 */
	protected void doStartLogin(Activity activity, int loginType, Callback callback) {

		// The same map instance goes to both the notifier and the channel hook, so any entries the
		// hook adds are visible through the notifier's reference.
		final Hashtable<String, String> extraParams = new Hashtable<String, String>();

		doStartChannelLogin(activity, loginType, new DefaultLoginResultNotifier(activity, getChannelType(),
				channelServerVersion, callback, extraParams, false), extraParams);

	}

	@Override
	public void startLoginUid(Activity activity, String gameChannelType, String userId, String userName, String loginJsonExtra, Callback callback) {

		// 重置登录信息
		GcUserInfo.setGcOpenId(null);
		GcUserInfo.setGcUserName(null);

		// 交给子类实现
		doStartLoginUid(activity, gameChannelType, userId, userName, loginJsonExtra, callback);

	}

	protected void doStartLoginUid(Activity activity, String gameChannelType, String userId, String userName, String loginJsonExtra, Callback callback) {

		final Hashtable<String, String> extraParams = new Hashtable<String, String>();

		// Unlike doStartLogin, the notifier gets the caller's gameChannelType instead of
		// getChannelType().
		doStartChannelLoginUid(activity, userId, userName, loginJsonExtra, new DefaultLoginResultNotifier(activity, gameChannelType, channelServerVersion, callback, extraParams,
				false), extraParams);

	}

	/**
	 * 管理登录结果通知方法。
	 */
	public static interface LoginResultNotifier {

		/**
		 * 登录结果
		 * @param returnCode 渠道登录结果代码。成功时为0.
		 * @param msg 错误消息。
		 * @param channelUserId 渠道用户id。
		 * @param channelUserName 渠道用户名。
		 */
		void notifyLoginResult(int returnCode, String msg, String channelUserId, String channelUserName);

	}

	/**
	 * 启动登陆流程的具体实现，方便子类覆写。
	 * 
	 * @param activity
	 * @param loginType
	 * @param loginResultNotifier 登录结果通知方法。
	 * @param extraInfo 附加信息。可用于存储登录所需的特殊参数。
	 */
	protected void doStartChannelLogin(Activity activity, int loginType, LoginResultNotifier loginResultNotifier, Map<String, String> extraInfo) {

		// 空操作，交给子类实现

	}

	/**
	 * 启动登陆流程的具体实现，方便子类覆写。外部传递用户信息作为登录。
	 * 
	 * @param activity
	 * @param userId 用户id。
	 * @param userName 用户名。
	 * @param loginJsonExtra 登录附加信息（JSON）。
	 * @param loginResultNotifier 登录结果通知方法。
	 * @param extraInfo 附加信息。可用于存储登录所需的特殊参数。
	 */
	protected void doStartChannelLoginUid(Activity activity, String userId, String userName, String loginJsonExtra, LoginResultNotifier loginResultNotifier,
			Map<String, String> extraInfo) {

		// 空操作，交给子类实现

	}

	/**
	 * 启动支付流程。由接口类公开调用。
	 */
	@Override
	public void startPayment(Activity activity, int payType, int payMoney, String productName, String productId, String extra, Callback callbackResult) {

		// All payment logic lives in the overridable doStartPayment; performGcPayment is the
		// shared helper that subclasses call.
		doStartPayment(activity, payType, payMoney, productName, productId, extra, callbackResult);

	}

	/**
	 * 启动支付流程的具体实现，子类实现。
	 */
	protected void doStartPayment(Activity activity, int payType, int payMoney, String productName, String productId, String extra, Callback callbackResult) {

		// Without an override, the caller is always answered with a submit failure instead of
		// getting no reply.
		notifyFinished(callbackResult, Constants.STATUS_PAYMENT_SUBMIT_FAIL, null, null);

	}

	/**
	 * 启动支付流程。
	 * 
	 * @param activity 渠道SDK所需的上下文参数。
	 * @param payType 支付类型。
	 * @param payMoney 充值金额。
	 * @param productName 客户端展示给用户的产品名称。
	 * @param productId 服务端产品ID。
	 * @param extra 附加信息。
	 * @param optParam 渠道专有参数。
	 * @param taskListener 支付任务回调。
	 */
	protected final void performGcPayment(Activity activity, String payType, int payMoney, String productName, String productId, String extra, Map<String, String> optParam,
			BwPayTask.PayTaskListener taskListener) {

		// Open id and role id come from the static GcUserInfo, so a login must have stored them
		// before payment.
		final PayInfo parameter = new PayInfo();
		parameter.channelServerVersion = channelServerVersion;
		parameter.gcOpenId = GcUserInfo.getGcOpenId();
		parameter.roleId = GcUserInfo.getRoleId();
		System.out.println("gcopenid:" + GcUserInfo.getGcOpenId());
		parameter.payInfo = optParam;

		parameter.productName = productName;
		parameter.productId = productId;
		parameter.extra = extra;
		parameter.rechargeAmount = payMoney;

		Map<String, String> extraMap=new HashMap<String, String>();

		extraMap.put("gameServerId", GcUserInfo.getGameServerId());
		// Levels are sent as strings built by concatenation; for example level 5 becomes "5".
		extraMap.put("userLevel", GcUserInfo.getUserLevel()+"");
		extraMap.put("vipLevel", GcUserInfo.getVipLevel()+"");
		parameter.playerInfo=extraMap;

		// The order is submitted asynchronously, and its outcome goes to taskListener, not to a
		// Callback.
		new BwPayTask(activity, payType, parameter, taskListener).execute();

	}

	/**
	 * 调用外部支付回调函数。
	 */
	protected final void callPayResult(Activity context, int resultCode, String msg, String resultData, String gcOrderId, Callback callbackResult) {

		// Merges the order id into resultData. For example, {"a":1} with order X becomes
		// {"a":1,"gcOrderId":"X"}. If resultData is not valid JSON, the exception skips the put
		// and the callback gets {}.
		JSONObject json = new JSONObject();

		try {

			if (resultData != null) {
				json = new JSONObject(resultData);
			}

			json.put("gcOrderId", gcOrderId);

		} catch (JSONException e) {

			e.printStackTrace();

		}

		notifyFinished(callbackResult, resultCode, msg, json.toString());

		// The failure log is sent after the caller has been notified, and only for non-zero codes.
		if(resultCode != 0){
			BwSendPayFailLogUtil.sendPayFailLog(context, resultCode, gcOrderId);
		}

	}

	/**
	 * 添加支付订单到缓存中，处理支付订单补发。
	 * @param gcOpenId 游戏中心openid。
	 * @param gcOrderId 游戏中心订单id。
	 * @param payInfo 交易详情信息。
	 * @param productId 产品ID。
	 * @param extra 附加信息。
	 * @param rechargeAmount 等值的游戏货币数量。
	 * @param callbackUrl 补发URL。
	 */
	protected final void addGcOrderIdToCache(Activity activity, String gcOpenId, String gcOrderId, JSONObject payInfo, String productId, String extra,
			int rechargeAmount, String callbackUrl) {

		// The entry persists in the cache until a successful retransmit removes an entry built
		// from the same fields.
		GcOrderCache.add(activity, new GcOrderCacheEntry(gcOpenId, gcOrderId, payInfo, productId, extra, rechargeAmount, channelServerVersion, callbackUrl));

	}

	/**
	 * 执行支付发送服务器功能。
	 * @param activity 渠道SDK所需的上下文参数。
	 * @param gcOpenId 游戏中心openid。
	 * @param callbackUrl 支付服务器补发地址。
	 * @param gcOrderId 游戏中心订单id。
	 * @param productId 产品ID。
	 * @param extra 附加信息。
	 * @param rechargeAmount 等值的游戏货币数量。
	 * @param payInfo 交易详情信息。
	 * @param callbackResult 用户回调函数。
	 */
	protected final void performGcPayResultRetransmit(final Activity activity, final String gcOpenId, final String callbackUrl, final String gcOrderId, final String productId,
			final String extra, final int rechargeAmount, final JSONObject payInfo, final Callback callbackResult) {

		// The entry is built here for its request body and as the key for removal from the cache
		// after success.
		final GcOrderCacheEntry gcOrderCacheEntry = new GcOrderCacheEntry(gcOpenId, gcOrderId, payInfo, productId,
				extra, rechargeAmount, channelServerVersion, callbackUrl);

		new BwPayResultRetransmitTask(activity, callbackUrl, gcOrderCacheEntry.body, new BwPayResultRetransmitTask.PayResultRetransmitTaskListener() {

			@Override
			public void onFinished(int resultCode, String message, String data) {

				// Only on success is the cached order removed; on failure it stays cached and the
				// caller gets a submit failure.
				if (resultCode == 0) {

					notifyFinished(callbackResult, 0, "支付成功", data);

					// 删除缓存中的订单。
					GcOrderCache.remove(activity, gcOrderCacheEntry);

				} else {

					notifyFinished(callbackResult, Constants.STATUS_PAYMENT_SUBMIT_FAIL, "支付失败", null);

				}

			}
		}).execute();

	}

	/**
	 * 启动注销逻辑。
	 */
	@Override
	public void startLogout(Activity activity, Callback callback) {


		try {
			// Exceptions from the subclass hook are swallowed, so internalLogout always runs
			// afterwards.
			doLogout(activity, callback);

		} catch (Exception e) {
			e.printStackTrace();
		}
		this.internalLogout();

	}

	protected void performLogout(final Activity activity, final Callback callback) {

		// The caller always receives code 0, whatever resultCode the logout task reports.
		new BwLogoutTask(activity, new BwLogoutTask.LogoutTaskListener() {

			@Override
			public void onFinished(int resultCode, String message) {

				notifyFinished(callback, 0, "注销成功", null);

			}
		}).execute(GcUserInfo.getChannelUserId(), getChannelType());

	}

	/**
	 * 执行注销操作。由子类实现。
	 */
	protected void doLogout(Activity activity, Callback callback) {

		// 空操作，交给子类实现

	}

	/**
	 * 清除登录信息。
	 */
	protected void internalLogout() {

		// After this, isGcLogin returns false.
		GcUserInfo.setGcOpenId(null);
		GcUserInfo.setGcUserName(null);

	}

	/**
	 * 获得渠道类型。
	 */
	protected String getChannelType() {

		// Defaults to null; the value is passed to login notifiers and the logout task, so
		// subclasses override it.
		return null;

	}

	/**
	 * Does nothing and never invokes the callback unless a subclass overrides it.
	 */
	@Override
	public void openExitPopup(Activity act, Callback callback) {
	}

	/**
	 * The lifecycle forwards below are empty here, so subclasses override only the ones their
	 * channel needs.
	 */
	@Override
	public void onCreate(Activity act) {
	}

	@Override
	public void onStart(Activity act) {
	}

	@Override
	public void onPause(Activity act) {
	}

	@Override
	public void onResume(Activity act) {
	}

	@Override
	public void onRestart(Activity act) {
	}

	@Override
	public void onStop(Activity act) {
	}

	@Override
	public void onDestroy(Activity act) {
	}

	/**
	 * 重新启动本Activity。
	 * 若单例模式启动，需要在此传递Intent。
	 */
	@Override
	public void onNewIntent(Activity act, Intent intent) {

	}

	@Override
	public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
		// 用户选择的图片上传到图片服务器
		if (requestCode == GC_PICK_PICTURE_REQUEST_CODE) {
			// A cancelled pick, or one with no data URI, reports code 1 to the upload callback and
			// uploads nothing.
			if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
				notifyFinished(uploadCallback, 1, "上传失败", null);
				return;
			}
			String path = picturePath(act, data.getData());
			// The upload client is initialised with the UploadConfig credentials on every picked
			// picture, and the upload result goes straight to uploadCallback.
			OssAliyun.getInstance().init(act, UploadConfig.accessKeyId, UploadConfig.accessKeySecret, UploadConfig.endpoint);
			// The object name is the role id, an underscore, then the file name; for example, role
			// 42 and /sdcard/a.jpg give 42_a.jpg.
			OssAliyun.getInstance().startUpload(act, UploadConfig.bucketName,
					GcUserInfo.getRoleId() + "_" + new File(path).getName(), path, uploadCallback);
		}
	}

	/**
	 * The file behind a picked picture: the media store's path, or the uri's own for a file uri.
	 */
	private String picturePath(Activity act, Uri uri) {
		// Asks the media store for the DATA column of the picked URI.
		Cursor cursor = act.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			// Uses the first row if there is one; an empty cursor falls back to the URI path, and
			// the finally block closes the cursor either way.
			return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
		} finally {
			cursor.close();
		}
	}

	//权限回调方法
	@Override
	public void onRequestPermissionsResult(final Activity act,int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {


		System.out.println("requestcode:" + requestCode);

		System.out.println("permissions:" + Arrays.toString(permissions));
		System.out.println("grantResults:" + Arrays.toString(grantResults));

		// Only the request issued by permissionsInit is handled. The three results are read in the
		// order WRITE, READ, PHONE_STATE; a cancelled request has none and counts as refused.
		if(requestCode==GC_PERMISSIONS_REQUEST_CODE){
			//权限回调

			if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1] == PackageManager.PERMISSION_GRANTED&&grantResults[2] == PackageManager.PERMISSION_GRANTED) {
				//申请到权限，进行逻辑操作

				bradazaInit((Activity) context,gid,gameVersion,orientation,serverId,lang,callback);

			}else{

				//未授权权限，显示提示对话框
				//重启应用
				Intent intent=new Intent();
				// Opens this app's system settings page so the user can grant the permissions
				// there.
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.fromParts("package", act.getPackageName(), null));
				act.startActivity(intent);

				AlertDialog.Builder builder=new AlertDialog.Builder(context);
				// The dialog cannot be dismissed by tapping outside it; its only button restarts
				// the app.
				builder.setCancelable(false)
						.setTitle("请确认")
						.setMessage("需要开启相关权限重启游戏才能正常进入游戏")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								Intent mStartActivity = act.getPackageManager().
										getLaunchIntentForPackage(act.getApplication().getPackageName());
								// FLAG_ONE_SHOT lets this pending intent be sent only once.
								PendingIntent mPendingIntent = PendingIntent.getActivity(act.getApplicationContext()
										, 0, mStartActivity,
										PendingIntent.FLAG_ONE_SHOT);
								AlarmManager mgr = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
								// Schedules the launcher intent one second (1000 ms) after now on
								// the wall clock, so the alarm can relaunch the app after the
								// process exits.
								mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
										mPendingIntent);
								// Ends the process immediately; the alarm set above is what brings
								// the app back.
								System.exit(0);

							}
						});
				AlertDialog alertDialog=builder.create();
				alertDialog.show();

			}

		}

	}

	/**
	 * notifyFinished:回调方法。 <br/>
	 *
	 * @param callbackResult
	 * @param resultCode
	 * @param msg
	 * @param json
	 */
	protected final void notifyFinished(Callback callbackResult, int resultCode, String msg, String json) {

		// Every callback in this class is routed through here, so a null callback is silently
		// skipped.
		if (callbackResult != null) {

			callbackResult.onFinished(resultCode, msg, json);

		}

	}

	@Override
	public void share(Activity activity, String shareType, Bitmap bit, String title, String description, String extra, Callback callbackResult) {

		// Without an override, share always reports failure with code 1.
		notifyFinished(callbackResult, 1, "分享失败", null);

	}

	/**
	 * sendEvent:事件上报接口. <br/>
	 *
	 * @param activity
	 * @param roleServerId
	 * @param roleLevel
	 * @param roleVipLevel
	 * @param eventId
	 * @param eventType
	 * @param roleId
	 * @param eventMsg
	 */
	@Override
	public void sendEvent(Activity activity, String roleServerId, int roleLevel, int roleVipLevel, String eventId, String eventType, String roleId,
			String eventMsg) {

		// The listener is empty, so the report's outcome is discarded and the caller gets no
		// result; the same holds for the other report methods below.
		new BwSendEventDataTask(activity, roleServerId, roleLevel,
				roleVipLevel, eventId, eventType, roleId, eventMsg, new BwSendEventDataTask.SendEventDataTaskListener() {

			@Override
			public void onFinished(int resultCode, String message) {
			}

		}).execute(GcSdkLite.getInstance().getDataUrl());

	}

	/**
	 * sendCheckIn:签到接口. <br/>
	 *
	 * @param activity
	 * @param roleServerId
	 * @param roleLevel
	 * @param roleVipLevel
	 * @param checkLabel
	 * @param checkDays
	 * @param roleId
	 */
	@Override
	public void sendCheckIn(Activity activity, String roleServerId, int roleLevel, int roleVipLevel, String checkLabel, int checkDays, String roleId) {

		// Posts check-in data to the same data URL that the event report uses.
		new BwSendCheckInDataTask(activity, roleServerId, roleLevel,
				roleVipLevel, checkLabel, checkDays, roleId, new BwSendCheckInDataTask.SendCheckInDataTaskListener() {

			@Override
			public void onFinished(int resultCode, String message) {

			}

		}).execute(GcSdkLite.getInstance().getDataUrl());
	}

	/**
	 * sendCampaign:活动接口. <br/>
	 *
	 * @param activity
	 * @param roleServerId
	 * @param roleLevel
	 * @param roleVipLevel
	 * @param campaignId
	 * @param campaignMode
	 * @param action
	 * @param roleId
	 */
	@Override
	public void sendCampaign(Activity activity, String roleServerId, int roleLevel, int roleVipLevel, String campaignId, String campaignMode, String action,
			String roleId) {

		// Campaign reports also go to the data URL, and their result is ignored.
		new BwSendCampaignDataTask(activity, roleServerId, roleLevel,
				roleVipLevel, campaignId, campaignMode, action, roleId, new BwSendCampaignDataTask.SendCampaignDataTaskListener() {

			@Override
			public void onFinished(int resultCode, String message) {

			}

		}).execute(GcSdkLite.getInstance().getDataUrl());
	}

	/**
	 * sendMission:任务接口. <br/>
	 *
	 * @param activity
	 * @param roleServerId
	 * @param roleId
	 * @param roleLevel
	 * @param roleVipLevel
	 * @param missionId
	 * @param action
	 * @param reason
	 * @param payMoney
	 * @param currencyType
	 */
	@Override
	public void sendMission(Activity activity, String roleServerId, String roleId, int roleLevel, int roleVipLevel, String missionId, String action, String reason,
			int payMoney, String currencyType) {

		// Mission reports carry a pay amount and currency type along with the role data.
		new BwSendMissionDataTask(activity, roleServerId, roleId,
				roleLevel, roleVipLevel, missionId, action, reason, payMoney, currencyType, new BwSendMissionDataTask.SendMissionDataTaskListener() {

			@Override
			public void onFinished(int resultCode, String message) {

			}

		}).execute(GcSdkLite.getInstance().getDataUrl());
	}

	/**
	 * sendItem:道具接口. <br/>
	 *
	 * @param activity
	 * @param serverId
	 * @param roleId
	 * @param roleLevel
	 * @param vipLevel
	 * @param itemMode
	 * @param itemName
	 * @param itemAmount
	 * @param itemPrice
	 * @param missionId
	 * @param trueCurrency
	 */
	@Override
	public void sendItem(Activity activity, String serverId, String roleId, int roleLevel, int vipLevel, String itemMode, String itemName, long itemAmount, double itemPrice,
			String missionId, int trueCurrency) {

		// Item reports include the amount as a long and the price as a double.
		new BwSendItemDataTask(activity, serverId, roleId, roleLevel,
				vipLevel, itemMode, itemName, itemAmount, itemPrice, missionId, trueCurrency, new BwSendItemDataTask.SendItemDataTaskListener() {

			@Override
			public void onFinished(int resultCode, String message) {

			}

		}).execute(GcSdkLite.getInstance().getDataUrl());
	}

	/**
	 * sendVirtualCurrency:虚拟货币接口. <br/>
	 *
	 * @param activity
	 * @param serverId
	 * @param roleId
	 * @param roleLevel
	 * @param vipLevel
	 * @param roleBalance
	 * @param event
	 */
	@Override
	public void sendVirtualCurrency(Activity activity, String serverId, String roleId, int roleLevel, int vipLevel, long roleBalance, String event) {

		// The virtual currency report sends the role balance as a long.
		new BwSendVCDataTask(activity, serverId, roleId, roleLevel, vipLevel, roleBalance,
				event, new BwSendVCDataTask.SendVCDataTaskListener() {

			@Override
			public void onFinished(int resultCode, String message) {

			}

		}).execute(GcSdkLite.getInstance().getDataUrl());
	}

	/**
	 * Asks the user for a picture; onActivityResult, which the game forwards, uploads it.
	 */
	@Override
	public void uploadFile(Activity activity, Callback callback) {
		// The picker's result reaches onActivityResult only when the host game forwards it.
		this.uploadCallback = callback;
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				GC_PICK_PICTURE_REQUEST_CODE);
	}

	/**审核图片接口
	 * @param activity 上下文
	 * @param roleId 平台角色id 非空参数
	 *  @param callback 回调监听
	 */
	@Override
	public void checkPictrue(Activity activity,String roleId, Callback callback) {
		// The user name and server id come from GcUserInfo, and only the role id comes from the
		// caller; the task's three result values are passed on unchanged.
		new GcCheckPictureTask(activity, GcUserInfo.getGcUserName(), roleId, GcUserInfo.getGameServerId(),
				new GcCheckPictureTask.GcCheckPictureTaskListener() {

			@Override
			public void onFinished(int resultCode, String message, String data) {
				notifyFinished(callback, resultCode, message, data);
				}
		}).execute();

	}

	/**
	 * 用户注销联登操作
	 */
	@Override
	public void setLogoutCallback(Callback callback) {
		Log.i(TAG, "start setLogoutCallback");
		// Invoked from notifyLogout after the local login state has been cleared.
		this._logoutCallback = callback;
	}

	/**
	 * 账户切换
	 */
	@Override
	public void setAccountSwitchCallback(Callback callback) {
		Log.i(TAG, "start setAccountSwitchCallback");
		// Handed to the notifier in notifyAccountSwitch; it can be null if the setter was never
		// called.
		this._accountSwitchCallback = callback;
	}

	/**
	 * 判断是否是游戏中心登录。
	 */
	protected final boolean isGcLogin() {


		// True between a login that stores the open id and the next startLogin or internalLogout.
		return GcUserInfo.getGcOpenId() != null;

	}

	/**
	 * 通知外部登出。
	 */
	public void notifyLogout() {

		//添加注销逻辑
		internalLogout();

		// Login state is cleared before the game is told, so during the callback isGcLogin already
		// returns false.
		if (_logoutCallback != null) {
			_logoutCallback.onFinished(0, null, null);
		}

	}

	/**
	 * 通知外部账户切换。
	 *
	 * @param newUserId
	 * @param newUserName
	 */
	public void notifyAccountSwitch(Activity activity, String newUserId, String newUserName, Map<String, String> extraParams) {

		// Reports the switch as a successful login with code 0 for the new user, passing true
		// where the normal login flow passes false.
		new DefaultLoginResultNotifier(activity, getChannelType(), channelServerVersion, _accountSwitchCallback, extraParams, true).notifyLoginResult(0,
				null, newUserId, newUserName);

	}

	@Override
	public void getGameServerList(final Activity activity, final Callback callback) {
		new BwGetGameServerListTask(activity, GcSdkLite.getInstance().getServerUrl(), new BwGetGameServerListTask.GameServerListTaskListener() {

			@Override
			public void onFinished(String gameServerList) {
				// A null list counts as failure with code 1; any non-null string, even an empty
				// one, is passed on as success.
				if (gameServerList != null) {
					notifyFinished(callback, 0, "获取成功", gameServerList);
				} else {
					notifyFinished(callback, 1, "获取失败", null);
				}
			}
		}).execute();
	}

	@Override
	public String getChannelId(){
		System.out.println("cidy:"+this.cid);
		// Returns the cached cid when it is set; otherwise it parses the JSON config again and
		// returns null if the key is absent or parsing fails.
		if(this.cid!=null){
			System.out.println("cidn"+this.cid);
			return cid;
		}
		System.out.println("cid else");
		try {
			final JSONObject jo = new JSONObject(SdkConfig.args_json);
			if (jo.has("cid")) {
				this.cid = jo.getString("cid");
			}
		}catch (JSONException e){
			System.out.println("getchannelid jsonexception");
		}catch (Exception e){
			System.out.println("getchannelid exception");
		}
		return cid;
	}

}
