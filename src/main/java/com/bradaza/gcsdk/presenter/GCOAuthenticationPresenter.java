/*
 * Drives real-name verification after login. authentication records the activity, gcOpenId,
 * username and finish callback in fields. It then either finishes at once, when certification is
 * switched off, or opens the verification view. The view later calls authenticationRequest, which
 * reads those stored fields. It adds the user's real name and ID number to the shared public
 * parameters and sends them through GCOAuthenticationModel. On errCode 0 the local identify state
 * is updated, the finish callback fires and the view is dismissed. Any other code updates the view
 * with the server message. authentication must therefore run before authenticationRequest.
 */
package com.bradaza.gcsdk.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.bradaza.gclibs.gcson.JsonObject;
import com.bradaza.gcsdk.callback.GCODataCallbackInterface;
import com.bradaza.gcsdk.callback.GCOFinishCallback;
import com.bradaza.gcsdk.config.GCOCodeMsgConfig;
import com.bradaza.gcsdk.config.GCOSysConfig;
import com.bradaza.gcsdk.global.GCOGlobalConfig;
import com.bradaza.gcsdk.helper.GCGsonHelper;
import com.bradaza.gcsdk.model.GCOAuthenticationModel;
import com.bradaza.gcsdk.utils.GCLogUtil;
import com.bradaza.gcsdk.view.GCOAuthenticationView;
import com.bradaza.gcsdk.view.GCOBaseView;

public class GCOAuthenticationPresenter extends GCOBasePresenter {

    /**
     * One shared presenter; its stored fields are overwritten by each authentication call.
     */
    protected static GCOAuthenticationPresenter Instance = null;

    /**
     * Activity from the latest authentication call, used for toasts and for running the response
     * handling on the UI thread.
     */
    private Activity mContext;

    private String gcOpenId;
    private String username;

    private GCOFinishCallback gcoFinishCallback;

    // 单例----------------------------------------------------------------------------

    /**
     * 单例模式 获取 获取认证实例
     *
     * @return Instance
     */
    public static GCOAuthenticationPresenter getInstance() {
        if (Instance == null) {
            Instance = new GCOAuthenticationPresenter();
        }
        return Instance;
    }

    /**
     * Stores every argument in fields before branching, so a later authenticationRequest from the
     * view sees this user and this callback.
     */
    public void authentication(final Activity context, final String gcOpenId, final String username, String enableCertification, final GCOFinishCallback gcoFinishCallback) {

        this.mContext = context;

        this.gcOpenId = gcOpenId;

        this.username = username;

        this.gcoFinishCallback = gcoFinishCallback;

        // 实名开关关闭时直接结束
        if (GCOSysConfig.CERTIFICATION_CLOSE.equals(enableCertification)) {

            // 回调SDK登录 认证完毕
            gcoFinishCallback.onFinish();
        } else {
            // 加载认证画面
            GCOAuthenticationView.getInstance().init(context, enableCertification, gcoFinishCallback);

        }
    }

    /**
     * 实名认证接口
     *
     * @param realName
     * @param idcard
     */
    public void authenticationRequest(String realName, String idcard, final GCOBaseView gcoBaseView) {


        // Starts from the common fields built by GCOBasePresenter, such as platform, gameId, sign,
        // deviceId and gcSessionId, and then adds the verification fields.
        JsonObject authenticationJsonParams = super.makePublicParams();

        // gcOpenId and username come from the fields set in authentication, not from this method's
        // arguments.
        authenticationJsonParams.addProperty("gcOpenId", gcOpenId);
        authenticationJsonParams.addProperty("username", username);
        authenticationJsonParams.addProperty("idcard", idcard);
        authenticationJsonParams.addProperty("realName", realName);

        // 调用实名认证接口
        GCOAuthenticationModel.getInstance().getAuthenticationRequest(authenticationJsonParams, new GCODataCallbackInterface() {
            @Override
            public void onFailed(String errorString) {
                GCLogUtil.eTag(GCOSysConfig.TAG, errorString);
                // Network failure is logged and shown as a short retry toast; the view is neither
                // updated nor dismissed, so the user can submit again.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, GCOCodeMsgConfig.NETWORK_ERROR_RETRY_MSG, Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onSuccess(final String dataJsonString) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing happens inside the UI-thread runnable, so the state change, the
                        // callback and the view work all run on the UI thread.
                        JsonObject dataJson = GCGsonHelper.gson().fromJson(dataJsonString, JsonObject.class);

                        // errCode decides the branch: 0 means verified, and any other value is
                        // shown to the user.
                        final int status = dataJson.get("errCode").getAsInt();

                        final String returnMsg = dataJson.get(GCOSysConfig.HTTP_MSG).getAsString();

                        // 成功
                        if (status == 0) {

                            // 修改认证状态
                            GCOLocalUserChangePresenter.changeIdentifyState(mContext);
                            // 认证成功
                            gcoFinishCallback.onFinish();

                            // The finish callback has already fired before the dismissal is
                            // posted.
                            gcoViewDismiss(gcoBaseView, status);

                        } else {

                            // Passes the server's code and message to the view, for example to
                            // show why the ID number was rejected.
                            gcoUpdateUI(gcoBaseView, status, returnMsg);

                        }
                    }
                });

            }
        });
    }

    /**
     * Does nothing when no view was given or the global activity context is null; otherwise it
     * posts the dismissal to that activity's UI thread.
     */
    private void gcoViewDismiss(final GCOBaseView gcoBaseView, final int status) {
        if (gcoBaseView != null && GCOGlobalConfig.getInstance().getActivityContext() != null) {
            GCOGlobalConfig.getInstance().getActivityContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gcoBaseView.gcoViewDismiss(status);
                }
            });
        }
    }

    /**
     * Same guard as gcoViewDismiss; the update is posted to the global activity rather than
     * mContext.
     */
    private void gcoUpdateUI(final GCOBaseView gcoBaseView, final int status, final String msg) {
        if (gcoBaseView != null && GCOGlobalConfig.getInstance().getActivityContext() != null) {
            GCOGlobalConfig.getInstance().getActivityContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gcoBaseView.gcoUpdateUI(status, msg);
                }
            });
        }
    }
}
