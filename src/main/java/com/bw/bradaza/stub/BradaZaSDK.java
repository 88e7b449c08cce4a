/*
 * Abstract SDK entry point whose single instance is loaded by reflection from
 * SdkConfig.sdk_package, with abstract login, payment, sharing, lifecycle and analytics calls for
 * the loaded subclass to implement. Two concrete methods share the reporting logic. requestInit
 * reads the previous session's times from preferences, runs BwInitTask, then copies the server's
 * switches and URLs into GcSdkLite and sends an activation report. submitExtendData stores role
 * data in GcUserInfo and sends login or logout reports only when the data switch and data URL
 * stored by setInitData allow it.
 */
package com.bw.bradaza.stub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.task.BwActiveDataTask;
import com.bw.bradaza.lite.task.BwInitTask;
import com.bw.bradaza.lite.task.BwLoginDataTask;
import com.bw.bradaza.lite.util.LogUtil;
import com.bw.bradaza.lite.util.PrefUtil;
import com.bw.bradaza.stub.impl.SdkConfig;
import com.bw.bradaza.stub.pojo.GcUserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BradaZaSDK {
    public static final int ORIENTATION_AUTO = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    public static final String LANGUAGE_CHINESE_SIMPLIFIED = "zh-cn";//简体中文
    public static final String LANGUAGE_CHINESE_TRADITIONAL = "zh-tw";//繁体中文
    public static final String LANGUAGE_ENGLISH_AMERICA = "en-us";//美国英语

    public static final int SERVER_MAINLAND = 0;
    public static final int SERVER_OVERSEA = 1;
    public static final int SERVER_NORTH_AMERICA = 2;// 北美
    public static final int SERVER_TAIWAN = 3;// 台湾

    protected static final String TAG = "GCSDKBASE";

    /**
     * Read and written only inside the synchronized getInstance, so concurrent first calls still
     * create one instance; it is never reset.
     */
    private static BradaZaSDK INST = null;

    // Loads the implementation for the configured SDK package, falling back to TestImpl.
    public static final synchronized BradaZaSDK getInstance() {
        // Creation happens once: after a failed load INST already holds TestImpl, so the load is
        // not retried on later calls.
        if (null == INST) {
            try {
                // The package name is lowercased before it is put into the class name. For
                // example, "Foo" loads com.bw.bradaza.foo.BradaZaSDKSub.
                String sdkPackage = SdkConfig.sdk_package.toLowerCase();
                String className = "com.bw.bradaza." + sdkPackage + ".BradaZaSDKSub";
                Log.i(TAG, "Load Impl<" + className + ">");

                // The loaded class must have a public no-argument constructor and must extend
                // BradaZaSDK; otherwise an exception sends control to the TestImpl fallback.
                INST = (BradaZaSDK) Class.forName(className).newInstance();
            } catch (Exception e) {
                // Exception covers ClassNotFoundException when no such class is packaged,
                // InstantiationException or IllegalAccessException when there is no usable
                // constructor, and ClassCastException when the class is not a BradaZaSDK.
                INST = new TestImpl();
            } catch (NoClassDefFoundError nce) {
                // NoClassDefFoundError comes when the class is found but a class it needs is not;
                // being a subclass of Error, it has to be caught before Error.
                INST = new TestImpl();
            } catch (Error e) {
                // Any other Error, such as ExceptionInInitializerError from the class's static
                // initialiser, falls back the same way.
                INST = new TestImpl();
            }
        }

        return INST;
    }

    public abstract int getOrientation();

    public abstract void init(Activity activity, String gameId, String gameVersion,
            int orientation, int serverId, String lang, Callback callback);
    public abstract void getGameServerList(Activity activity, Callback callback);

    public abstract void startLoginUid(Activity activity, String gameChannelType, String userId,
                                    String userName, String loginJsonExtra, Callback callback);

    public abstract void startLogin(Activity activity, int loginType, Callback callback);

    public abstract void startLogout(Activity activity, Callback callback);

    public abstract void startPayment(Activity activity,
                                      int payType, int payMoney, String productName,
                                      String productId, String extra,
                                      Callback callback);

    public abstract void openExitPopup(Activity activity, Callback callback);

    public abstract void share(Activity activity, String shareType,
                               Bitmap bitmap, String title, String description, String extra,
                               Callback callback);

    public abstract void checkPictrue(Activity activity, String roleId, Callback callback);

    public abstract void uploadFile(Activity activity, Callback callback);

    public abstract void setAccountSwitchCallback(Callback callback);

    public abstract void setLogoutCallback(Callback callback);

    public abstract String getChannelId();

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract void onCreate(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onNewIntent(Activity activity, Intent data);

	public abstract void onRestart(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onDestroy(Activity activity);

	// 游戏上线时刻
	private long startGameTime;
	// 游戏下线时刻
	private long exitGameTime;

	/**
	 * Requests /init and applies its data: switches and urls, pay types, the activation report;
	 * the callback gets 0 once the server has answered.
	 */
	protected void requestInit(final Activity activity, final Callback callback) {
		// 读取上次保存的上线与下线时间
		startGameTime = PrefUtil.getLong(activity, "startGameTime");
		// Both stored times are read before startGameTime is overwritten on the next step, so they
		// describe the previous session; swapping these steps would make activeDataInit measure
		// from the current start.
		exitGameTime = PrefUtil.getLong(activity, "exitGameTime");
		// 保存当前时间
		PrefUtil.putTime(activity, "startGameTime");

		BwInitTask initTask = new BwInitTask(activity, new BwInitTask.InitTaskListener() {

			@Override
			public void onFinished(final int code, String msg, String respInitExtra) {

				LogUtil.log("init return code ----->   " + code);
				LogUtil.log("init return respInitExtra ----->   " + respInitExtra);
				// Only code 0 applies the response, and setInitData must come before
				// activeDataInit, which checks the data switch and URL that setInitData stores.
				if (code == 0) {
					setInitData(respInitExtra);

					activeDataInit(activity);

					// The init flag is set only on success, after the settings are in place.
					GcSdkLite.getInstance().setInit(true);

				}else{
					LogUtil.log("服务器连接失败");
				}
				// This sits outside the if, so a failed code still reaches the caller as 0 with
				// "成功"; only GcSdkLite's init flag tells the two cases apart.
				callback.onFinished(0, "成功", null);

			}
		});
		initTask.execute("1");
	}

	private void setInitData(String respInitExtra) {
		System.out.println("respInitExtra:" + respInitExtra);
		// A null response leaves every GcSdkLite setting as it was.
		if (respInitExtra == null)
			return;
		try {
			// Each key is optional and absent keys keep their values. A JSONException, from
			// malformed text or a wrongly typed key such as "enableLog":"yes", stops at that key:
			// earlier settings stay applied, later ones are skipped.
			JSONObject jsonObject = new JSONObject(respInitExtra);
			if (jsonObject != null) {
				if (jsonObject.has("enableLog")) {
					GcSdkLite.getInstance().setLogEnable(jsonObject.getInt("enableLog"));
				}
				if (jsonObject.has("logUrl")) {
					GcSdkLite.getInstance().setLogUrl(jsonObject.getString("logUrl"));
				}
				if (jsonObject.has("enableApp")) {
					GcSdkLite.getInstance().setAppDataEnable(jsonObject.getInt("enableApp"));
				}
				if (jsonObject.has("enableData")) {
					GcSdkLite.getInstance().setDataEnable(jsonObject.getInt("enableData"));
				}
				if (jsonObject.has("dataUrl")) {
					GcSdkLite.getInstance().setDataUrl(jsonObject.getString("dataUrl"));
				}
				if (jsonObject.has("enableLogin")) {
					GcSdkLite.getInstance().setLoginEnable(jsonObject.getInt("enableLogin"));
				}
				if (jsonObject.has("enablePay")) {
					GcSdkLite.getInstance().setPayEnable(jsonObject.getInt("enablePay"));
				}
				if (jsonObject.has("payType")) {
					GcSdkLite.getInstance().setPayType(PrefUtil.parsePayType(jsonObject.getString("payType")));
				}
				if (jsonObject.has("webUrl")) {
					GcSdkLite.getInstance().setWebUrl(jsonObject.getString("webUrl"));
				}
				if (jsonObject.has("serverUrl")) {
					GcSdkLite.getInstance().setServerUrl(jsonObject.getString("serverUrl"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one activation report only when the data switch is exactly 1 and a data URL is set.
	 */
	private void activeDataInit(Context activity){
		long startTime = 0L;
		// 判断激活是否开启,是否传 dataUrl
		if (GcSdkLite.getInstance().getDataEnable() == 1
				&& GcSdkLite.getInstance().getDataUrl() != null) {
			// Previous session length in milliseconds: start 1000 and exit 61000 give 60000; start
			// 9000 and exit 5000 give -4000, which is clamped to 0.
			startTime = exitGameTime - startGameTime;
			if (startTime <= 0l){
				startTime = 0l;
			}

			// Test mode shows the computed duration on screen before the report is sent.
			if (GcSdkLite.getInstance().isTestMode()){
				Toast.makeText(activity, "游戏设备在线时长：" + startTime + "毫秒", Toast.LENGTH_LONG).show();
			}

			// The report's result is ignored.
			BwActiveDataTask activeDataTask = new BwActiveDataTask(activity, startTime, GcSdkLite.getInstance().getDataUrl(),new BwActiveDataTask.ActiveDataTaskListener() {
				@Override
				public void onFinished(int code, String desc) {
				}
			});
			activeDataTask.execute();

		}

	}

	/**
	 * Keeps the role data in GcUserInfo; "login" sends the login report and starts the online clock,
	 * "exit" sends the logout report with the online time.
	 */
	public void submitExtendData(String action, String dataJson) {
		Context context = GcSdkLite.getInstance().getContext();
		Map<String, String> extMap = new HashMap<>();
		System.out.println("type:" + action);
		System.out.println("data:" + dataJson);
		JSONObject jsonObject = null;
		// A dataJson that is not a JSON object throws here; jsonObject stays null, GcUserInfo is
		// left untouched, and the reports below still go out with the role data already stored.
		try {
			jsonObject = new JSONObject(dataJson);
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				extMap.put(key, jsonObject.get(key) + "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Only keys present overwrite GcUserInfo, so an "exit" call may omit fields sent with
		// "login". A wrongly typed value, such as a non-numeric userLevel, throws and skips every
		// field after it in this order.
		if (jsonObject != null) {
			try {
				if (jsonObject.has("gameServerId")) {
					GcUserInfo.setGameServerId(jsonObject.getString("gameServerId"));
				}
				if (jsonObject.has("userLevel")) {
					GcUserInfo.setUserLevel(jsonObject.getInt("userLevel"));
				}
				if (jsonObject.has("vipLevel")) {
					GcUserInfo.setVipLevel(jsonObject.getInt("vipLevel"));
				}
				if (jsonObject.has("roleId")) {
					GcUserInfo.setRoleId(jsonObject.getString("roleId"));
				}
				if (jsonObject.has("roleName")) {
					GcUserInfo.setRoleName(jsonObject.getString("roleName"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 判断数据上报是否开启，判断是否设置了dataUrl
		if (GcSdkLite.getInstance().getDataEnable() != 1
				|| GcSdkLite.getInstance().getDataUrl() == null) {
			// Role data is already stored above; only the network reports depend on these
			// settings.
			return;
		}
		// Only "login" and "exit" send a report; any other action just updates GcUserInfo. The
		// login report carries an online time of 0.
		if ("login".equals(action)) {
			System.out.println("submit:"+GcSdkLite.getInstance().getAccountType());
			BwLoginDataTask dataTask = new BwLoginDataTask(context, GcUserInfo.getGameServerId(),
					GcUserInfo.getRoleId(),
					GcUserInfo.getRoleName(), GcUserInfo.getUserLevel(), GcUserInfo.getVipLevel(), 0,GcSdkLite.getInstance().getDataUrl(), new BwLoginDataTask.LoginDataTaskListener() {
				@Override
				public void onFinished(int statusCode, String desc) {
				}
			});
			dataTask.execute(GcUserInfo.getGcOpenId(), action, GcSdkLite.getInstance().getAccountType());

			// Saved after the report is started; the "exit" branch measures online time from this
			// value.
			PrefUtil.putTime(context, "startAccountTime");
		}
		if("exit".equals(action)){
			// A login stored at 1,000,000 and an exit at 1,600,000 give 600,000 ms.
			long onlineTime = System.currentTimeMillis()
					- PrefUtil.getLong(context, "startAccountTime");
			BwLoginDataTask dataTask = new BwLoginDataTask(context, GcUserInfo.getGameServerId(),
					GcUserInfo.getRoleId(),
					GcUserInfo.getRoleName(), GcUserInfo.getUserLevel(), GcUserInfo.getVipLevel(), onlineTime,GcSdkLite.getInstance().getDataUrl(), new BwLoginDataTask.LoginDataTaskListener() {
				@Override
				public void onFinished(int statusCode, String desc) {

				}
			});
			// The action sent is "logout", not the "exit" string the caller passed.
			dataTask.execute(GcUserInfo.getGcOpenId(), "logout", GcSdkLite.getInstance().getAccountType());
		}
	}

	public abstract void sendCampaign(Activity activity, String roleServerId, int roleLevel, int roleVipLevel, String campaignId,
									  String campaignMode, String action, String roleId);

	public abstract void sendCheckIn(Activity activity, String roleServerId, int roleLevel, int roleVipLevel, String checkLabel,
									 int checkDays, String roleId);

	public abstract void sendItem(Activity activity, String serverId, String roleId, int roleLevel, int vipLevel, String itemMode,
								  String itemName, long itemAmount, double itemPrice, String missionId, int trueCurrency);

	public abstract void sendVirtualCurrency(Activity activity, String serverId, String roleId, int roleLevel, int vipLevel,
											 long roleBalance, String event);

	public abstract void sendMission(Activity activity, String roleServerId, String roleId, int roleLevel, int roleVipLevel,
									 String missionId, String action, String reason, int payMoney, String currencyType);

	public abstract void sendEvent(Activity activity, String roleServerId, int roleLevel, int roleVipLevel, String eventId,
								   String eventType, String roleId, String eventMsg);

	public abstract void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
