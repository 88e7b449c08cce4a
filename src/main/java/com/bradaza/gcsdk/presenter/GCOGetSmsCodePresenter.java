/*
 * Requests an SMS verification code for a phone number. getSmsCode adds phoneNum to the shared
 * public parameters and sends them through the GCOGetSmsCodeModel singleton. A network failure is
 * logged and shown as a retry toast. A response is parsed on the UI thread, and its errCode
 * decides the toast text.
 */
package com.bradaza.gcsdk.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.bradaza.gclibs.gcson.JsonObject;
import com.bradaza.gcsdk.callback.GCODataCallbackInterface;
import com.bradaza.gcsdk.config.GCOCodeMsgConfig;
import com.bradaza.gcsdk.config.GCOSysConfig;
import com.bradaza.gcsdk.helper.GCGsonHelper;
import com.bradaza.gcsdk.model.GCOGetSmsCodeModel;
import com.bradaza.gcsdk.utils.GCLogUtil;
import com.bradaza.gcsdk.view.GCOBaseView;

public class GCOGetSmsCodePresenter extends GCOBasePresenter {

    /**
     * Stored by the constructor; getSmsCode reports through toasts only and does not call it.
     */
    private GCOBaseView gcoBaseView;

    public GCOGetSmsCodePresenter(GCOBaseView gcoBaseView) {
        this.gcoBaseView = gcoBaseView;
    }

    /**
     * 获取短信验证码
     *
     * @param context  Activity
     * @param phoneNum String
     */
    public void getSmsCode(final Activity context, String phoneNum) {
        // Common fields such as sign, gameId and deviceId come from GCOBasePresenter before the
        // phone number is added.
        JsonObject getSmsCodeJsonParams = super.makePublicParams();

        getSmsCodeJsonParams.addProperty("phoneNum", phoneNum);

        GCOGetSmsCodeModel.getInstance().getSmsCodeRequest(getSmsCodeJsonParams, new GCODataCallbackInterface() {
            @Override
            public void onFailed(String errorString) {
                // Failure is logged under the SDK tag before the toast is posted.
                GCLogUtil.eTag(GCOSysConfig.TAG, errorString);
                // Toasts must be shown on the UI thread, so both outcomes post through
                // runOnUiThread on the given activity.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(context, GCOCodeMsgConfig.NETWORK_ERROR_RETRY_MSG, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess(final String dataJsonString) {

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Parsing happens inside the runnable, so everything from parsing to the
                        // toast runs on the UI thread.
                        JsonObject dataJson = GCGsonHelper.gson().fromJson(dataJsonString, JsonObject.class);

                        // errCode 0 means the code was sent; any other value keeps the server's
                        // own message.
                        int status = dataJson.get("errCode").getAsInt();

                        String returnMsg = dataJson.get(GCOSysConfig.HTTP_MSG).getAsString();

                        // 成功
                        if (status == 0) {

                            // On success the server message is replaced by a fixed confirmation
                            // text.
                            returnMsg = "验证码已发送，请查收";
                        }

                        // A null message means no toast is shown.
                        if (returnMsg != null) {
                            Toast.makeText(context, returnMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

}
