package com.bw.bradaza.stub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bw.bradaza.stub.impl.SdkConfig;

public abstract class BradaZaSDK {
    /**
     * These orientation values are the ones accepted by init's orientation argument and returned
     * by getOrientation.
     */
    public static final int ORIENTATION_AUTO = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    public static final String LANGUAGE_CHINESE_SIMPLIFIED = "zh-cn";//简体中文
    public static final String LANGUAGE_CHINESE_TRADITIONAL = "zh-tw";//繁体中文
    public static final String LANGUAGE_ENGLISH_AMERICA = "en-us";//美国英语

    /**
     * These server region codes are plain ints starting at 0. A stored value keeps its meaning
     * only while this order stays the same.
     */
    public static final int SERVER_MAINLAND = 0;
    public static final int SERVER_OVERSEA = 1;
    public static final int SERVER_NORTH_AMERICA = 2;// 北美
    public static final int SERVER_TAIWAN = 3;// 台湾

    protected static final String TAG = "GCSDKBASE";

    private static BradaZaSDK INST = null;

    // Loads the implementation for the configured SDK package, falling back to TestImpl.
    public static final synchronized BradaZaSDK getInstance() {
        if (null == INST) {
            try {
                // The package name is lowercased before it is put into the class name. For
                // example, "Foo" loads com.bw.bradaza.foo.BradaZaSDKSub.
                String im = SdkConfig.sdk_package.toLowerCase();
                String mn = "com.bw.bradaza." + im + ".BradaZaSDKSub";
                Log.i(TAG, "Load Impl<" + mn + ">");

                // The loaded class must have a public no-argument constructor and must extend
                // BradaZaSDK; otherwise an exception sends control to the TestImpl fallback.
                INST = (BradaZaSDK) Class.forName(mn).newInstance();
            } catch (Exception e) {
                INST = new TestImpl();
            } catch (NoClassDefFoundError nce) {
                INST = new TestImpl();
            } catch (Error e) {
                INST = new TestImpl();
            }
        }

        return INST;
    }

    public abstract int getOrientation();

    public abstract void init(Activity activity, String appid, String appKey,
            int runtime, int orientation, String language, Callback callback)
            ;
    public abstract void getGameServerList(Activity activity, Callback callback);

    public abstract void startLoginUid(Activity activity, String loginUType, String fbtoken,
                                    String loginType, String opt, Callback callback);

    public abstract void startLogin(Activity activity, int loginType, Callback callback);

    public abstract void startLogout(Activity activity, Callback callback);

    public abstract void startPayment(Activity activity,
                                      int paytype, int money, String orderid,
                                      String goodsName, String callbackData,
                                      Callback callback);

    public abstract void openExitPopup(Activity activity, Callback callback);

    public abstract void share(Activity activity, String sharetxType,
                               Bitmap bitmap, String title, String description, String url,
                               Callback mListener);

    public abstract void checkPictrue(Activity activity, String filePath, Callback callback)
            ;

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

	/**
	 * This method does nothing by default; implementations override it only when they need the
	 * extra data.
	 */
	public void submitExtendData(String type, String data){

	}

	public abstract void sendCampaign(Activity activity, String cid, int cType, int curLevel, String curChara, String crChara,
									  String cName, String cPlatform);

	public abstract void sendCheckIn(Activity activity, String uid, int level, int role_guid, String cPlatform, int cChannel,
									 String cDes);

	public abstract void sendItem(Activity activity, String i_id, String char_name, int level, int item_type, String item_name,
								  String status, long item_price, double item_sale, String currency, int item_count);

	public abstract void sendVirtualCurrency(Activity activity, String v_id, String char_name, int level, int v_operator,
											 long v_count, String status);

	public abstract void sendMission(Activity activity, String m_id, String m_type, int m_result, int guid, String char_name,
									 String p_id, String status, int m_time, String m_level);

	public abstract void sendEvent(Activity activity, String ename, int elevel, int eType, String evalue1,
								   String evalue2, String evalue3, String evalue4);

	public abstract void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String permissions[], @NonNull int[] grantResults);
}
