/*
 * Runs the SDK's login flows and reports the result to the game. The constructor loads the saved
 * init config into the global config, and login() then picks one of three paths: a silent quick
 * login with the last session, the quick-login view, or the first-login view. Each request method
 * adds its own fields to the public params, sends them through the login model and, on the UI
 * thread, branches on the server's errCode. On success saveLoginResult stores the user and fires
 * the login callback, first running real-name authentication when needed; failures go to the
 * calling view or a fallback screen.
 */
package com.bradaza.gcsdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.bradaza.gclibs.gcson.JsonObject;
import com.bradaza.gcsdk.GCOfficial;
import com.bradaza.gcsdk.bean.GCOSdkConfigBean;
import com.bradaza.gcsdk.callback.GCODataCallbackInterface;
import com.bradaza.gcsdk.callback.GCOFinishCallback;
import com.bradaza.gcsdk.config.GCOCodeConfig;
import com.bradaza.gcsdk.config.GCOCodeMsgConfig;
import com.bradaza.gcsdk.config.GCOSysConfig;
import com.bradaza.gcsdk.global.GCOGlobalConfig;
import com.bradaza.gcsdk.global.GCOUserInfo;
import com.bradaza.gcsdk.helper.GCDeviceHelper;
import com.bradaza.gcsdk.helper.GCGsonHelper;
import com.bradaza.gcsdk.model.GCOLoginModel;
import com.bradaza.gcsdk.utils.GCLogUtil;
import com.bradaza.gcsdk.utils.GCNetworkUtil;
import com.bradaza.gcsdk.utils.GCOUserInfoUtil;
import com.bradaza.gcsdk.utils.GCSPUtil;
import com.bradaza.gcsdk.view.GCOBaseView;
import com.bradaza.gcsdk.view.GCOFirstLoginView;
import com.bradaza.gcsdk.view.GCOQuickLoginView;
import com.bradaza.gcsdk.view.GCOTokenexpireAuthCodeSignView;
import com.bradaza.gcsdk.view.GCOTokenexpirePsdSignView;
import com.bradaza.gcsdk.view.GCOUserAgreementView;

import org.json.JSONException;
import org.json.JSONObject;

public class GCOLoginPresenter extends GCOBasePresenter {

	/**
	 * Shared instance, created on the first getInstance call and reused after that.
	 */
	protected static GCOLoginPresenter Instance = null;
	/**
	 * Replaced on every saveLoginResult call, so it holds the user saved most recently.
	 */
	private GCOUserInfo bwUserInfo;

	/**
	 * The stored init config is parsed here, so a presenter created before init has no config
	 * bean, and login() then only shows the init error toast.
	 */
	public GCOLoginPresenter() {
		//获取初始化配置
		String sdkConfigStr = GCSPUtil.getInstance(GCOSysConfig.SDK_CONFIG_OFFICIAL).getString(GCOSysConfig.SDK_INIT_CONFIG_OFFICIAL);
		// An empty stored string means no config was saved; parsing is skipped and the global bean
		// is left as it was.
		if(!"".equals(sdkConfigStr)){

			GCOSdkConfigBean gcoSdkConfigBean = GCGsonHelper.gson().fromJson(sdkConfigStr, GCOSdkConfigBean.class);
			GCOGlobalConfig.getInstance().setGcoSdkConfigBean(gcoSdkConfigBean);
		}
	}

	public static GCOLoginPresenter getInstance() {

		if (Instance == null) {
			Instance = new GCOLoginPresenter();
		}
		return Instance;
	}

	/*
	 * 登录接口
	 */
	public void login(final Activity context) {

		// No config bean means no request is sent; only a short toast is shown.
		if(GCOGlobalConfig.getInstance().getGcoSdkConfigBean() == null){
			Toast.makeText(context, GCOCodeMsgConfig.INIT_ERROR_MSG, Toast.LENGTH_SHORT).show();

		}else{

			// The last-login slot is non-empty only while a session is kept, because startLogout
			// writes "" to it. With a session the login is silent (no view); otherwise a non-empty
			// account list opens the quick-login view, and an empty one the first-login view.
			String userInfo = GCOUserInfoUtil.getLastLoginInfo(context);

			if (userInfo.length() > 0) {
				// 快速登录
				quickLogin(context,userInfo,null);
			}else {
				userInfo = GCOUserInfoUtil.getLoginInfo(context);
				if (userInfo.length() > 0) {
					GCOQuickLoginView.getInstance().init(context);
				}else{
					GCOFirstLoginView.getInstance().init(context,true);
				}
			}
		}
	}

	/* 快速登录
	 * baseView为null时，失败后登出并显示快速登录界面；
	 * 否则把结果交给baseView更新界面
	 * */
	public void quickLogin(final Activity context, String userInfo,final GCOBaseView gcoBaseView) {
		JSONObject jo = null;

		try {
			// The stored string must be valid JSON; if it is not, the JSONException branch opens
			// the first-login view.
			jo = new JSONObject(userInfo);
			final GCOUserInfo storedUserInfo = new GCOUserInfo(jo);
			JsonObject quickLoginJsonParams = super.makePublicParams();
			quickLoginJsonParams.addProperty("gcToken", storedUserInfo.getGcToken());
			quickLoginJsonParams.addProperty("gcUserName", storedUserInfo.getGcUserName());
			quickLoginJsonParams.addProperty("ip", GCNetworkUtil.getIPAddress(true));

			GCOLoginModel.getInstance().sendQuickLoginRequest(quickLoginJsonParams, new GCODataCallbackInterface() {
				@Override
				public void onSuccess(final String dataJsonString) {

					// The response is handled on the activity's UI thread, because every branch
					// shows toasts, dialogs or views.
					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							final JsonObject dataJson = GCGsonHelper.gson().fromJson(dataJsonString, JsonObject.class);

							// The response is expected to carry an integer errCode; a missing data
							// object falls back to an empty one, so later has() checks simply
							// fail.
							final int status = dataJson.get("errCode").getAsInt();
							JsonObject returnDataJsonObject = new JsonObject();
							if (dataJson.has(GCOSysConfig.HTTP_DATA)) {

								returnDataJsonObject = dataJson.get(GCOSysConfig.HTTP_DATA).getAsJsonObject();
							}
							// Success dismisses the calling view, if any, before the result is
							// saved and reported.
							if(status ==0) {
								gcoViewDismiss(gcoBaseView,status);
								saveLoginResult(context, returnDataJsonObject);


							}else if(status == 17){

								// For errCode 17 the server's gcAccountType picks a re-sign-in
								// view prefilled with the stored user name: "account" opens the
								// password view, "phone" the auth-code view. Any other or missing
								// type opens nothing and leaves the calling view open.
								String gcAccountType = "";
								if(returnDataJsonObject.has("gcAccountType")){

									gcAccountType = returnDataJsonObject.get("gcAccountType").getAsString();
								}

								if("account".equals(gcAccountType)){

									GCOTokenexpirePsdSignView.getInstance().init(context, storedUserInfo.getGcUserName(), "account");
									gcoViewDismiss(gcoBaseView,status);

								}else if("phone".equals(gcAccountType)){

									GCOTokenexpireAuthCodeSignView.getInstance().init(context, storedUserInfo.getGcUserName(), "phone");
									gcoViewDismiss(gcoBaseView,status);
								}

							}else{

								// Default text kept when the response has no message field or a
								// non-string one; the catch only logs.
								String msg = "账号异常";
								try{
									msg = dataJson.get(GCOSysConfig.HTTP_MSG).getAsString();
								}catch(Exception e) {
									e.printStackTrace();
								}

								// A silent login (no view) that fails clears the session and falls
								// back to the quick-login view. Codes 48 and 47 show a modal
								// dialog, and every other code shows a long toast. With a view,
								// the code and message are passed to it instead.
								if(gcoBaseView == null){
									startLogout(context);
									GCOQuickLoginView.getInstance().init(context);

									if(status == 48 || status == 47){
										AlertDialog.Builder ab = new AlertDialog.Builder(context);
										ab.setMessage(msg).setTitle("警告").setPositiveButton("确定", null).show();
									}else{
										Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
									}

								}else{
									gcoUpdateUI(gcoBaseView,status,msg);
								}
							}
						}
					});
				}

				@Override
				public void onFailed(String errorString) {

					// A network failure always shows the retry toast, then takes the same fallback
					// as a failed silent login, or reports FAILED to the view.
					GCLogUtil.eTag(GCOSysConfig.TAG,errorString);
					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							Toast.makeText(context, GCOCodeMsgConfig.NETWORK_ERROR_RETRY_MSG, Toast.LENGTH_SHORT).show();
						}
					});
					if(gcoBaseView == null){

						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								startLogout(context);
								GCOQuickLoginView.getInstance().init(context);
							}
						});

					}else {
						gcoUpdateUI(gcoBaseView,GCOCodeConfig.FAILED,GCOCodeMsgConfig.NETWORK_ERROR_MSG);
					}
				}
			});
		} catch (JSONException e) {
			// An unreadable stored session is treated as no session, and the user is sent to the
			// first-login view.
			GCOFirstLoginView.getInstance().init(context, true);
		}
	}

	/* 首次登录
	 * 登录结果交给baseView更新界面
	 * */
	public void firstLogin(final Activity context, String messageCode, String phoneNum, final boolean isFirstLogin,final GCOBaseView gcoBaseView) {

		// The phone number and SMS code are sent with the shared public params and the device IP.
		JsonObject firstLoginJsonParams = super.makePublicParams();
		firstLoginJsonParams.addProperty("messageCode", messageCode);
		firstLoginJsonParams.addProperty("phoneNum", phoneNum);
		firstLoginJsonParams.addProperty("ip", GCNetworkUtil.getIPAddress(true));

		GCOLoginModel.getInstance().sendFirstLoginRequest(firstLoginJsonParams, new GCODataCallbackInterface() {
			@Override
			public void onSuccess(final String dataJsonString) {

				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						JsonObject dataJson = GCGsonHelper.gson().fromJson(dataJsonString, JsonObject.class);

						final int status = dataJson.get("errCode").getAsInt();
						JsonObject returnDataJsonObject = new JsonObject();
						if(dataJson.has(GCOSysConfig.HTTP_DATA)) {

							returnDataJsonObject = dataJson.get(GCOSysConfig.HTTP_DATA).getAsJsonObject();
						}

						// The message is read before the status check, so a success response must
						// also carry it.
						final String returnMsg = dataJson.get(GCOSysConfig.HTTP_MSG).getAsString();
						if(status ==0) {

							// On a first login the data goes to the user agreement view instead of
							// being saved here; otherwise it is saved and reported at once. In
							// both cases the calling view is dismissed first.
							if(isFirstLogin){

								//登录首次显示用户协议
								gcoViewDismiss(gcoBaseView,status);
								GCOUserAgreementView.getInstance().init(context, returnDataJsonObject);

							}else {

								gcoViewDismiss(gcoBaseView,status);
								saveLoginResult(context, returnDataJsonObject);
							}

						}else {

							gcoUpdateUI(gcoBaseView,status,returnMsg);
						}
					}
				});
			}

			@Override
			public void onFailed(String errorString) {

				// A transport failure only shows a toast; the calling view is neither updated nor
				// dismissed, so the user can retry from it.
				GCLogUtil.eTag(GCOSysConfig.TAG,errorString);

				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Toast.makeText(context, GCOCodeMsgConfig.NETWORK_ERROR_RETRY_MSG, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/*
	 * 网游账号登录
	 */
	public void accountLogin(final Activity context, String gcUserName, String gcPassword,final boolean isFirstLogin ,final GCOBaseView gcoBaseView) {

		JsonObject accountLoginJsonParams = super.makePublicParams();
		accountLoginJsonParams.addProperty("password", gcPassword);
		accountLoginJsonParams.addProperty("gcUserName", gcUserName);
		accountLoginJsonParams.addProperty("ip", GCNetworkUtil.getIPAddress(true));

		GCOLoginModel.getInstance().sendAccountLoginRequest(accountLoginJsonParams, new GCODataCallbackInterface() {
			@Override
			public void onSuccess(final String dataJsonString) {

				// Unlike the other flows, parsing runs on the callback's thread. The error branch
				// still reaches the view on the UI thread, because gcoUpdateUI posts its own work.
				final JsonObject dataJson = GCGsonHelper.gson().fromJson(dataJsonString, JsonObject.class);

				final int status = dataJson.get("errCode").getAsInt();
				final String returnMsg = dataJson.get(GCOSysConfig.HTTP_MSG).getAsString();

				if(status ==0) {

					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							JsonObject returnDataJsonObject = new JsonObject();
							if(dataJson.has(GCOSysConfig.HTTP_DATA)) {

								returnDataJsonObject = dataJson.get(GCOSysConfig.HTTP_DATA).getAsJsonObject();
							}

							if(isFirstLogin){
								//登录首次显示用户协议
								GCOUserAgreementView.getInstance().init(context, returnDataJsonObject);
							}else {
								saveLoginResult(context, returnDataJsonObject);
							}

							// Here the view is dismissed after the result is saved or the
							// agreement view is opened, the reverse of the order in firstLogin.
							gcoViewDismiss(gcoBaseView,status);
						}
					});

				}else {

					gcoUpdateUI(gcoBaseView,status,returnMsg);
				}
			}

			@Override
			public void onFailed(String errorString) {

				GCLogUtil.eTag(GCOSysConfig.TAG,errorString);
				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Toast.makeText(context, GCOCodeMsgConfig.NETWORK_ERROR_RETRY_MSG, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/*
	 * 游客注册
	 */
	public void guestRegister(final Activity context, final boolean isFirstLogin,final GCOBaseView gcoBaseView) {

		// Guest registration sends only the public params and the IP; the server creates the
		// account.
		JsonObject accountLoginJsonParams = super.makePublicParams();
		accountLoginJsonParams.addProperty("ip", GCNetworkUtil.getIPAddress(true));

		GCOLoginModel.getInstance().sendGuestRegisterRequest(accountLoginJsonParams, new GCODataCallbackInterface() {
			@Override
			public void onSuccess(final String dataJsonString) {

				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						JsonObject dataJson = GCGsonHelper.gson().fromJson(dataJsonString, JsonObject.class);

						final int status = dataJson.get("errCode").getAsInt();
						JsonObject returnDataJsonObject = new JsonObject();
						if(dataJson.has(GCOSysConfig.HTTP_DATA)) {

							returnDataJsonObject = dataJson.get(GCOSysConfig.HTTP_DATA).getAsJsonObject();
						}

						String returnMsg = dataJson.get(GCOSysConfig.HTTP_MSG).getAsString();
						if(status ==0) {

							if(isFirstLogin){
								//登录首次显示用户协议
								GCOUserAgreementView.getInstance().init(context, returnDataJsonObject);
							}else {
								saveLoginResult(context, returnDataJsonObject);
							}
						}else {
							gcoUpdateUI(gcoBaseView,status,returnMsg);
						}

						// Runs for every status, so a failed registration updates the view and
						// then dismisses it. Both calls go through runOnUiThread while already on
						// the UI thread, so they run at once and in that order.
						gcoViewDismiss(gcoBaseView,status);
					}
				});
			}

			@Override
			public void onFailed(String errorString) {

				GCLogUtil.eTag(GCOSysConfig.TAG,errorString);
				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Toast.makeText(context, GCOCodeMsgConfig.NETWORK_ERROR_RETRY_MSG, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * Builds two objects from the server data: the full user record kept on the device, and a
	 * smaller JSON with user name, open id, token and action that is sent to the game. Keys
	 * missing from the data are left unset in both.
	 */
	public void saveLoginResult(Activity context,JsonObject loginDataJson) {

		JsonObject jsonObject = new JsonObject();
		bwUserInfo = new GCOUserInfo();
		String gcAccountType = null;

		// The device id comes from the local device helper, not from the server response.
		bwUserInfo.deviceId = GCDeviceHelper.getGCDeviceId();

		if (loginDataJson.has("gcUserName")) {
			bwUserInfo.gcUserName = loginDataJson.get("gcUserName").getAsString();
			jsonObject.addProperty("gcUserName",bwUserInfo.gcUserName);
		}

		if (loginDataJson.has("gcOpenId")) {
			bwUserInfo.gcOpenId = loginDataJson.get("gcOpenId").getAsString();
			jsonObject.addProperty("gcOpenId",bwUserInfo.gcOpenId);
		}

		if (loginDataJson.has("gcToken")) {
			bwUserInfo.gcToken = loginDataJson.get("gcToken").getAsString();
			jsonObject.addProperty("gcToken",bwUserInfo.gcToken);

		}

		if (loginDataJson.has("gcNickName")) {
			bwUserInfo.gcNickName = loginDataJson.get("gcNickName").getAsString();
		}

		if (loginDataJson.has("gcAccountType")) {
			gcAccountType = loginDataJson.get("gcAccountType").getAsString();
			bwUserInfo.gcAccountType = gcAccountType;
		}

		if (loginDataJson.has("hasIdentify")) {
			bwUserInfo.hasIdentify = loginDataJson.get("hasIdentify").getAsString();
		}

		if(loginDataJson.has("action")){
			jsonObject.addProperty("action", loginDataJson.get("action").getAsString());
		}

		// Guest and password accounts get a reminder to bind a phone; phone accounts and unknown
		// types get none.
		if("guest".equals(gcAccountType)){
			Toast.makeText(context, "为了您的账号安全，请尽快前往用户中心绑定手机号", Toast.LENGTH_LONG).show();

		}else if("account".equals(gcAccountType)){
			Toast.makeText(context, "请尽快绑定手机，以保障您的账户安全", Toast.LENGTH_LONG).show();
		}

		// The account is added to the stored list, then its toString() becomes the last-login
		// slot. quickLogin later reads that slot with new JSONObject and GCOUserInfo(jo), so the
		// string must stay valid JSON, or the next login drops to the first-login view.
		GCOUserInfoUtil.addLoginInfo(context, bwUserInfo);
		GCOUserInfoUtil.setLastLoginInfo(context, bwUserInfo.toString());

		//未实名认证时先进行实名认证，完成后再回调登录结果
		if(GCOSysConfig.CERTIFICATION_NO.equalsIgnoreCase(bwUserInfo.hasIdentify) && GCOGlobalConfig.getInstance().getGcoSdkConfigBean() != null) {

			// If hasIdentify matches CERTIFICATION_NO (ignoring case) and a config bean exists,
			// the login callback waits for authentication to finish. A null or other value reports
			// it at once.
			GCOAuthenticationPresenter.getInstance().authentication(context,bwUserInfo.gcOpenId,bwUserInfo.gcUserName, GCOGlobalConfig.getInstance().getGcoSdkConfigBean().getEnableCertification(), new GCOFinishCallback() {

				@Override
				public void onFinish() {

					GCOfficial.getInstance().notifyOperationResult(7000, GCOSysConfig.LOGIN_CALLBACK, jsonObject);
				}
			});

		}else {

			GCOfficial.getInstance().notifyOperationResult(7000, GCOSysConfig.LOGIN_CALLBACK, jsonObject);
		}
	}

	// 登出操作
	public void startLogout(Context context) {

		// Logout clears only the last-login slot; the stored account list is kept, so the next
		// login() opens the quick-login view.
		GCOUserInfoUtil.setLastLoginInfo(context, "");
	}

	//UI消失
	private void gcoViewDismiss(GCOBaseView gcoBaseView,final int status){

		// Does nothing without a view or a global activity. The dismiss is posted through the
		// globally held activity, not the activity passed to the login call.
		if(gcoBaseView != null && GCOGlobalConfig.getInstance().getActivityContext() != null) {

			GCOGlobalConfig.getInstance().getActivityContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					gcoBaseView.gcoViewDismiss(status);
				}
			});
		}
	}

	//UI更新
	private void gcoUpdateUI(GCOBaseView gcoBaseView,final int status,final String msg){

		// Same guard as gcoViewDismiss: the status and message reach the view only when both the
		// view and the global activity exist.
		if(gcoBaseView != null && GCOGlobalConfig.getInstance().getActivityContext() != null) {

			GCOGlobalConfig.getInstance().getActivityContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					gcoBaseView.gcoUpdateUI(status,msg);
				}
			});
		}
	}
}
