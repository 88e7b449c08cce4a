/*
 * Sends the login-related requests: quick login, first login, account login and guest
 * registration. Each method follows the same path, differing only in target URL. The caller's
 * JsonObject is serialized with Gson, passed through GCParamsUtil.enParams with
 * GCOSysConfig.COMMUNICAT_KEY, and posted asynchronously through the GCHttpHelper singleton. Both
 * outcomes of the HTTP callback are forwarded unchanged to the caller's GCODataCallbackInterface.
 * The class holds no per-request state, so one shared instance serves all callers.
 */
package com.bradaza.gcsdk.model;

import com.bradaza.gclibs.gcson.JsonObject;
import com.bradaza.gcsdk.callback.GCODataCallbackInterface;
import com.bradaza.gcsdk.callback.GCOHttpResultCallback;
import com.bradaza.gcsdk.config.GCOSysConfig;
import com.bradaza.gcsdk.helper.GCGsonHelper;
import com.bradaza.gcsdk.helper.GCHttpHelper;
import com.bradaza.gcsdk.helper.GCUrlHelper;
import com.bradaza.gcsdk.utils.GCParamsUtil;

public class GCOLoginModel {

    /**
     * The only instance; the constructor is private, so getInstance is the only way to get one.
     */
    private static GCOLoginModel instance = null;

    // 单例----------------------------------------------------------------------------

    /**
     * 单例模式 获取 获取登录实例
     *
     * @return instance
     */
    public static synchronized GCOLoginModel getInstance() {
        // getInstance is itself synchronized, so only one thread at a time runs this check and the
        // construction.
        if (instance == null) {
            synchronized (GCOLoginModel.class) {
                if (instance == null) {
                    instance = new GCOLoginModel();
                }
            }
        }
        return instance;
    }

    /**
     * 构造方法 显示私有
     */
    private GCOLoginModel() {

    }

    /**
     * 快速登录 发送网络请求
     * @param sendParams
     * @param dataCallback
     */
    public void sendQuickLoginRequest(JsonObject sendParams, final GCODataCallbackInterface dataCallback) {

        // Serialize first, then encode with the communication key; the key passed to the post call
        // below must match the one used here.
        byte[] byteData = GCParamsUtil.enParams(GCOSysConfig.COMMUNICAT_KEY, GCGsonHelper.gson().toJson(sendParams));

        // Posts to the quick-login endpoint; the call returns at once and the result arrives later
        // through the anonymous callback.
        GCHttpHelper.getInstance().asyncPostByteData(GCUrlHelper.GET_QUICK_LOGIN_URL, byteData,
                GCOSysConfig.COMMUNICAT_KEY,
                false, new GCOHttpResultCallback() {
                    @Override
                    public void onFailed(String errorString) {
                        // Failure text is passed through as-is, with no retry or thread switch.
                        dataCallback.onFailed(errorString);

                    }

                    @Override
                    public void onSuccess(String dataJsonString) {

                        // Success hands over the raw JSON string; parsing is left to the caller.
                        dataCallback.onSuccess(dataJsonString);

                    }
                });

    }

    /**
     * 首次登录
     *
     * @param sendParams
     * @param dataCallback
     */
    public void sendFirstLoginRequest(JsonObject sendParams, final GCODataCallbackInterface dataCallback) {

        // Same encoding step as the other requests; the parameter set is whatever the caller
        // built.
        byte[] byteData = GCParamsUtil.enParams(GCOSysConfig.COMMUNICAT_KEY, GCGsonHelper.gson().toJson(sendParams));

        // Only the URL differs from the quick-login request: the first-login endpoint.
        GCHttpHelper.getInstance().asyncPostByteData(GCUrlHelper.GET_FIRST_LOGIN_URL, byteData,
                GCOSysConfig.COMMUNICAT_KEY,
                false, new GCOHttpResultCallback() {
                    @Override
                    public void onFailed(String errorString) {
                        dataCallback.onFailed(errorString);


                    }

                    @Override
                    public void onSuccess(String dataJsonString) {

                        dataCallback.onSuccess(dataJsonString);

                    }
                });

    }

    /**
     * 账号登录 发送网络请求
     *
     * @param sendParams
     * @param dataCallback
     */
    public void sendAccountLoginRequest(JsonObject sendParams, final GCODataCallbackInterface dataCallback) {

        // Body is produced the same way as for the other login calls.
        byte[] byteData = GCParamsUtil.enParams(GCOSysConfig.COMMUNICAT_KEY, GCGsonHelper.gson().toJson(sendParams));

        // Targets the account-login endpoint; the callback handling is identical to the other
        // methods.
        GCHttpHelper.getInstance().asyncPostByteData(GCUrlHelper.GET_ACCOUNT_LOGIN_URL, byteData,
                GCOSysConfig.COMMUNICAT_KEY,
                false, new GCOHttpResultCallback() {
                    @Override
                    public void onFailed(String errorString) {
                        dataCallback.onFailed(errorString);


                    }

                    @Override
                    public void onSuccess(String dataJsonString) {

                        dataCallback.onSuccess(dataJsonString);

                    }
                });

    }

    /**
     * 游客登录 发送网络请求
     *
     * @param sendParams
     * @param dataCallback
     */
    public void sendGuestRegisterRequest(JsonObject sendParams, final GCODataCallbackInterface dataCallback) {

        // Encoded the same way; the caller decides which fields a guest registration carries.
        byte[] byteData = GCParamsUtil.enParams(GCOSysConfig.COMMUNICAT_KEY, GCGsonHelper.gson().toJson(sendParams));

        // Despite the Javadoc mentioning guest login, this posts to
        // GCUrlHelper.GET_GUEST_REGISTER_URL.
        GCHttpHelper.getInstance().asyncPostByteData(GCUrlHelper.GET_GUEST_REGISTER_URL, byteData,
                GCOSysConfig.COMMUNICAT_KEY,
                false, new GCOHttpResultCallback() {
                    @Override
                    public void onFailed(String errorString) {
                        dataCallback.onFailed(errorString);


                    }

                    @Override
                    public void onSuccess(String dataJsonString) {

                        dataCallback.onSuccess(dataJsonString);

                    }
                });
    }

}
