/*
 * Adapts the GCOfficial SDK to the GCChannelBaseAccess channel interface, turning each SDK
 * GCOCallback into the matching framework callback for init, login, pay or logout. Login stores
 * the SDK open id, and channelSubmitExtendData stores the role, level and server fields. Payment
 * and the user center later read these stored fields, so login and extend data should come first.
 * A Handler given to the SDK at init passes message code 7003 on to the float logout callback
 * registered through channelSetFloatLogoutCallback.
 */
package com.bradaza.official;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bradaza.gcframework.GCChannelBaseAccess;
import com.bradaza.gcframework.callback.GCChannelCallback;
import com.bradaza.gcframework.callback.GCChannelLoginCallback;
import com.bradaza.gcframework.callback.GCChannelLogoutCalback;
import com.bradaza.gcframework.callback.GCChannelPayCallback;
import com.bradaza.gcsdk.GCOfficial;
import com.bradaza.gcsdk.callback.GCOCallback;
import com.bradaza.official.utils.GCChannelLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GCChannelAccess extends GCChannelBaseAccess {
    private static final String CHANNEL_TYPE = "Official";

    /**
     * Starts null and is set only by channelSetFloatLogoutCallback; the handler dereferences it,
     * so it must be registered before a 7003 message is delivered.
     */
    private GCChannelLogoutCalback floatLogoutCallback;

    @Override
    public String getChannelType() {
        return CHANNEL_TYPE;
    }

    @Override
    public void channelInit(Activity activity, String appInfoString, final GCChannelCallback gcChannelCallback) {
        // The SDK receives mHand here, which is how later float logout messages reach this class;
        // the SDK's message text is dropped and the framework callbacks get null.
        GCOfficial.getInstance().init(activity,mHand,new GCOCallback() {

            @Override
            public void onSuccess(String message) {
                gcChannelCallback.onSuccess(null);
            }

            @Override
            public void onFail(String message) {
                gcChannelCallback.onFailed(null);
            }

            @Override
            public void onCancel() {
                gcChannelCallback.onCancel(null);
            }

        });
    }

    /**
     * Role and account state shared between calls: written by channelSubmitExtendData and
     * channelLogin, read by channelPayment and userCenter; until then the strings are null and the
     * ints 0.
     */
    private String roleId;
    private String roleName;
    private String userLevel;
    private String gcOpenId;
    private int vipLevel;
    private int gameServerId;

    @Override
    public void channelPayment(final Activity activity,final String gcOrderId, final String channelOrderId, final String channelFloatId, final int payMoney,
                               final String channelItemName, final String channelItemId, final String payNotifyUrl,
                               final GCChannelPayCallback gcChannelPayCallback) {

        // The SDK pay call is posted to the activity's UI thread, so channelPayment can return
        // before the payment starts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // vipLevel and gameServerId are passed as decimal strings, e.g. a stored vipLevel
                // of 3 becomes "3", and "0" if no extend data was submitted.
                GCOfficial.getInstance().startPay(activity, channelItemName,
                        channelItemId,payMoney,gcOrderId,gcOpenId,roleId,userLevel,vipLevel+"",gameServerId+"",roleName, new GCOCallback() {
                            @Override
                            public void onSuccess(String message) {
                                // RETURN_MSG comes from the base class and takes a status code and
                                // text: 0 for success here, 2 for cancel below, while failure
                                // forwards the SDK message unchanged.
                                String retmsg = String.format(RETURN_MSG, 0, "C:支付成功");
                                gcChannelPayCallback.onSuccess(gcOrderId,retmsg);
                            }

                            @Override
                            public void onFail(String message) {
                                gcChannelPayCallback.onFailed(message);
                            }

                            @Override
                            public void onCancel() {
                                String retmsg = String.format(RETURN_MSG, 2, "C:支付取消");
                                gcChannelPayCallback.onCancel(retmsg);
                            }
                        });
            }
        });

    }

    @Override
    public void channelSubmitExtendData(String type, String extendDataString) {

        // Fields are assigned one by one, so a JSON or number error partway through leaves the
        // earlier fields updated and the later ones holding their previous values.
        try {
            JSONObject json = new JSONObject(extendDataString);
            roleId = json.getString("roleId");
            roleName = json.getString("roleName");
            userLevel = json.getString("userLevel");
            // Android's getString also accepts a JSON number, so 12 or "12" both parse to 12; a
            // non-numeric value throws NumberFormatException, caught below.
            gameServerId = Integer.valueOf(json.getString("gameServerId"));
            vipLevel = Integer.valueOf(json.getString("vipLevel"));
        } catch (JSONException | NumberFormatException e) {
            GCChannelLogUtil.e(CHANNEL_LOG_TAG, e);
        }

    }

    @Override
    public void channelLogin(Activity activity, final GCChannelLoginCallback gcChannelLoginCallback) {
        GCOfficial.getInstance().login(activity,new GCOCallback() {

            @Override
            public void onSuccess(String message) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The SDK success message is parsed as JSON, and gcToken and action are
                    // repackaged under the keys token and action as the extra data for the
                    // framework.
                    JSONObject json = new JSONObject(message);
                    jsonObject.put("token", json.getString("gcToken"));
                    jsonObject.put("action", json.getString("action"));
                    // gcOpenId is stored before onSuccess, so a payment started from within that
                    // callback already has it.
                    gcOpenId = json.getString("gcOpenId");
                    gcChannelLoginCallback.onSuccess(gcOpenId,json.getString("gcUserName"), jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String message) {
                gcChannelLoginCallback.onFailed(message);
            }

            @Override
            public void onCancel() {
            }

        });
    }

    @Override
    public void channelLogout(Activity activity , final GCChannelLogoutCalback gcLogoutCallback) {
        GCOfficial.getInstance().startLogout(activity);
        // Success is reported as soon as startLogout returns, without waiting for any SDK result.
        gcLogoutCallback.onSuccess(null);
    }

    /**
     * Created as a field initializer, so it exists before channelInit hands it to the SDK; codes
     * other than 7003 are ignored.
     */
    private Handler mHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7003:
                    floatLogoutCallback.onSuccess("");
                    break;
            }
        }
    };

    @Override
    public void channelSetFloatLogoutCallback(GCChannelLogoutCalback gcLogoutCallback) {
        super.channelSetFloatLogoutCallback(gcLogoutCallback);
        // Kept locally as well as passed to the base class, because the handler reads this field
        // directly.
        floatLogoutCallback = gcLogoutCallback;
    }

    @Override
    public void userCenter(Activity activity) {
        // Passes the roleId last stored by channelSubmitExtendData, or null if none was submitted.
        GCOfficial.getInstance().openUserCenter(activity,roleId);
    }


}
