/*
 * Sends the request for an SMS verification code. The caller's JSON parameters are serialized with
 * the shared Gson helper and passed through GCParamsUtil.enParams with
 * GCOSysConfig.COMMUNICAT_KEY. The resulting bytes are posted asynchronously to
 * GCUrlHelper.GET_SMS_CODE_URL through the GCHttpHelper singleton. The HTTP outcome is handed
 * unchanged to the caller's GCODataCallbackInterface.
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

public class GCOGetSmsCodeModel {

    /**
     * Created lazily by getInstance and then reused for every request.
     */
    private static GCOGetSmsCodeModel instance = null;

    // 单例----------------------------------------------------------------------------

    /**
     * 单例模式 获取 获取短信验证码实例
     *
     * @return instance
     */
    public static synchronized GCOGetSmsCodeModel getInstance() {
        if (instance == null) {
            synchronized (GCOGetSmsCodeModel.class) {
                if (instance == null) {
                    instance = new GCOGetSmsCodeModel();
                }
            }
        }
        return instance;
    }

    /**
     * 调用获取短信验证码接口
     *
     * @param sendParams
     * @param dataCallback
     */
    public void getSmsCodeRequest(JsonObject sendParams, final GCODataCallbackInterface dataCallback) {

        // The same communication key is given to the post call below, so encoding the body and
        // handling the request both use one key.
        byte[] byteData = GCParamsUtil.enParams(GCOSysConfig.COMMUNICAT_KEY, GCGsonHelper.gson().toJson(sendParams));

        GCHttpHelper.getInstance().asyncPostByteData(GCUrlHelper.GET_SMS_CODE_URL, byteData,
                GCOSysConfig.COMMUNICAT_KEY,
                false, new GCOHttpResultCallback() {
                    @Override
                    public void onFailed(String errorString) {
                        // The error text goes to the caller unchanged; no thread switch happens
                        // here, so callers such as the presenters move UI work onto the UI thread
                        // themselves.
                        dataCallback.onFailed(errorString);

                    }

                    @Override
                    public void onSuccess(String dataJsonString) {

                        // The raw response string is handed over without parsing, so callers read
                        // errCode and the message field themselves.
                        dataCallback.onSuccess(dataJsonString);

                    }
                });

    }

}
