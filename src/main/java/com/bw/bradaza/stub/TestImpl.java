/*
 * Implements the BradaZaSDK entry points on top of the GcSdkLite singleton and lets the person at
 * the screen pick each outcome through dialogs. init reads fixed JSON settings, configures
 * GcSdkLite and then calls requestInit. Login and payment calls first check readiness: isInited
 * looks at GcSdkLite's channel and game ids, and isLogin also needs the GcUserInfo open id and
 * user name. Each then shows a chooser whose first item runs a real BwLoginTask or
 * BwPayResultRetransmitTask and whose other items report failure or cancellation. Login results go
 * into the static GcUserInfo, which payment reads and logout clears, so init must come before
 * login and login before payment.
 */
package com.bw.bradaza.stub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.model.PayResultRetransmitReq;
import com.bw.bradaza.lite.task.BwLoginDataTask;
import com.bw.bradaza.lite.task.BwLoginTask;
import com.bw.bradaza.lite.task.BwPayResultRetransmitTask;
import com.bw.bradaza.lite.util.RequestSerializer;
import com.bw.bradaza.lite.util.PrefUtil;
import com.bw.bradaza.stub.impl.SdkConfig;
import com.bw.bradaza.stub.pojo.GcUserInfo;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestImpl extends BradaZaSDK {

    /**
     * Pattern for every log line written by logInvoke: the first %s takes the method name and the
     * second takes the argument text.
     */
    static final String FMT_INK_LOG = "[INK][%s][%s]";

    /**
     * Set only in init. The login dialogs and login tasks use it to open the "gcsdk" preferences
     * and to run requests, so any login path that starts before init would find it null.
     */
    private Context context;
    /**
     * Stored by init and returned unchanged by getOrientation. It stays 0 until init runs.
     */
    private int orientation;

    /**
     * Filled first by loadInitProp from the JSON settings. init only falls back to its own gid
     * argument when this is still null, so a configured value always wins over the caller's.
     */
    private String gid;
    private String gameKey;
    private String cid;
    private boolean isTestMode;


    /**
     * The three host fields are read from the JSON settings and passed straight into
     * GcSdkLite.init. They stay null when their keys are absent.
     */
    private String initHost;
    private String loginHost;
    private String payHost;

    @Override
    public void init(Activity activity, String gid, String gameVersion, int orientation, int serverId, String lang,
            final Callback callback) {

        // Loading the settings first is what lets the null check on gid below tell whether the
        // JSON supplied one.
        loadInitProp();

        context = activity;
        this.orientation = orientation;
        // Records all incoming arguments. The log shows the caller's gid, which can differ from
        // the gid actually used when the settings provide one.
        logInvoke("init", String.format("init --> [ gid: %s , gameVersion:%s,orientation: %s , serverId: %s , lang: %s ]",
                gid, gameVersion, orientation, serverId,
                lang));

        // The field keeps its value across calls, so a second init never replaces a gid set by the
        // settings or by an earlier init.
        if (this.gid == null) {
            this.gid = gid;
        }

        // 初始化sdk 配置
        GcSdkLite.getInstance().init(activity, this.gid, gameVersion, gameKey, cid, initHost, loginHost, payHost, true);

        // Locale is set after GcSdkLite.init, so it is applied to the already configured
        // singleton.
        GcSdkLite.getInstance().setLocale(serverId , lang);

        // 设置 签名
        GcSdkLite.getInstance().setSign();

        // The same callback is handed on to requestInit, which reports the outcome of
        // initialization.
        requestInit(activity, callback);
    }

    /**
     * Parses SdkConfig.args_json and copies every key that is present into the matching field,
     * leaving fields for absent keys untouched. It is synchronized on this instance, so two loads
     * cannot interleave their writes.
     */
    synchronized void loadInitProp() {
        try {
            String jsonString =SdkConfig.args_json;
            JSONObject jsonObject = new JSONObject(jsonString);
            // Each key is guarded with has(), so a missing key is skipped rather than raising an
            // exception.
            if (jsonObject.has("gid")) {
                gid = jsonObject.getString("gid");
            }
            if (jsonObject.has("cid")) {
                cid = jsonObject.getString("cid");
            }
            if (jsonObject.has("gameKey")) {
                gameKey = jsonObject.getString("gameKey");
            }
            if (jsonObject.has("testMode")) {
                // getBoolean also accepts the strings "true" and "false". Any other value throws
                // JSONException, and that ends the parse early.
                isTestMode = jsonObject.getBoolean("testMode");
            }
            if (jsonObject.has("initHost")) {
                initHost = jsonObject.getString("initHost");
            }
            if (jsonObject.has("loginHost")) {
                loginHost = jsonObject.getString("loginHost");
            }
            if (jsonObject.has("payHost")) {
                payHost = jsonObject.getString("payHost");
            }
        } catch (JSONException e) {
        }

    }

    @Override
    public int getOrientation() {
        // Gives back the value stored by init, or 0 before init.
        return orientation;
    }

    @Override
    public String getChannelId() {
        // Reads the channel id from GcSdkLite rather than from the cid field. isInited relies on
        // the same value.
        return GcSdkLite.getInstance().getChannelId();
    }

    @Override
    public void startLoginUid(final Activity activity, String gameChannelType, final String userId, String userName, String loginJsonExtra, final Callback callback) {
        // Only userId is logged. The channel type, user name and extra JSON arguments are not
        // read.
        logInvoke("startLogin", userId);
        // isInited already reports STATUS_INIT_REQUIRED to the callback, so returning here is all
        // that is left to do.
        if (!this.isInited(callback)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false)
                .setTitle("请选择要使用的登录流程")
                .setItems(new String[] { "注册及登录", "登录失败", "用户取消" },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int idx) {
                                // Item 0 opens the account dialog and item 1 reports
                                // STATUS_LOGIN_FAIL. Any other index, here item 2, reports
                                // STATUS_CANCELLED.
                                if (idx == 0) {
                                    showLoginDialog(activity, callback);
                                } else if (idx == 1) {
                                    notifyFinished(callback, Constants.STATUS_LOGIN_FAIL, "登录失败", null);
                                } else {
                                    notifyFinished(callback, Constants.STATUS_CANCELLED, null, null);
                                }
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public void startLogin(final Activity activity, int loginType, final Callback callback) {
        // Same flow as startLoginUid. loginType is logged but does not change which dialog
        // appears.
        logInvoke("startLogin", loginType + "");
        if (!this.isInited(callback)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false)
                .setTitle("请选择要使用的登录流程")
                .setItems(new String[] { "注册及登录", "登录失败", "用户取消" },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int idx) {
                                if (idx == 0) {
                                    showLoginDialog(activity, callback);
                                } else if (idx == 1) {
                                    notifyFinished(callback, Constants.STATUS_LOGIN_FAIL, "登录失败", null);
                                } else {
                                    notifyFinished(callback, Constants.STATUS_CANCELLED, null, null);
                                }
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    // 提交用戶登陸信息
    void showLoginDialog(final Activity activity, final Callback callback) {
        // Reads the account and password that showRegisterDialog saves after a successful
        // register-and-login. Both are null before the first registration, which leaves the fields
        // empty.
        final SharedPreferences sp = context.getSharedPreferences("gcsdk", Context.MODE_PRIVATE);
        String tun = sp.getString("tun", null);
        String tup = sp.getString("tup", null);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText tunEditText = new EditText(activity);
        tunEditText.setHint("登录帐号");
        tunEditText.setText(tun);
        layout.addView(tunEditText);
        final EditText tupEditText = new EditText(activity);
        tupEditText.setHint("登录密码");
        tupEditText.setText(tup);
        layout.addView(tupEditText);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("登录");
        dialogBuilder.setView(layout);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The variables shadow the saved values read above. Only what is typed now is
                // checked.
                String tun = tunEditText.getText().toString();
                String tup = tupEditText.getText().toString();
                if (TextUtils.isEmpty(tun) || TextUtils.isEmpty(tup)) {
                    Toast.makeText(activity, "请输入帐号和密码后继续!", Toast.LENGTH_SHORT).show();
                    // A blank field shows a toast and opens a fresh copy of this dialog. This one
                    // is then closed at the dismiss call below, so only one dialog stays on
                    // screen.
                    showLoginDialog(activity, callback);
                } else {
                    Hashtable<String, String> loginExtra = new Hashtable<String, String>();
                    // The typed account is stored before the task runs because the task's first
                    // argument is read back from GcUserInfo. The password text is not passed on to
                    // the task.
                    GcUserInfo.setChannelUserId(tun);
                    new BwLoginTask(context, new BwLoginTask.LoginTaskListener() {

                        @Override
                        public void onFinished(int code, String msg, String gcOpenId, String gcUserName, String gcToken,
                                String gcNickName, String action, Map<String, String> extra) {
                            // Stays empty unless the login succeeds, so a failed login hands "{}"
                            // to the callback.
                            JSONObject ext = new JSONObject();
                            try {
                                if (code == 0) {
                                    // 登录成功
                                    GcUserInfo.setGcOpenId(gcOpenId);
                                    GcUserInfo.setGcUserName(gcUserName);
                                    // Ids returned by the server replace the channel user id typed
                                    // into the form.
                                    if(null != extra){
                                        if(extra.containsKey("channelUserId")){
                                            GcUserInfo.setChannelUserId(extra.get("channelUserId"));
                                        }
                                        if(extra.containsKey("channelUserName")){
                                            GcUserInfo.setChannelUserName(extra.get("channelUserName"));
                                        }
                                    }
                                    GcSdkLite.getInstance().setAccountType("TestLogin");

                                    ext.put("gcOpenId", gcOpenId);
                                    // The data report is sent only when the server tags the result
                                    // as a registration. All numeric and level values are zero,
                                    // and its result is ignored.
                                    if ("register".equals(action)) {
                                        // 判断数据上报是否开启
                                        if (GcSdkLite.getInstance().getDataEnable() == 1
                                                && GcSdkLite.getInstance().getDataUrl() != null) {
                                            BwLoginDataTask dataTask = new BwLoginDataTask(context, "0", "0", "0", 0, 0, 0, GcSdkLite.getInstance().getDataUrl(), new BwLoginDataTask.LoginDataTaskListener() {
                                                @Override
                                                public void onFinished(int statusCode, String desc) {

                                                }
                                            });
                                            dataTask.execute(gcOpenId, "register", "TestLogin");
                                        }

                                    }
                                }
                                // Any nonzero server code is collapsed into STATUS_LOGIN_FAIL,
                                // with the server's message passed through. For example, code 0
                                // with open id "abc" yields (0, msg, {"gcOpenId":"abc"}).
                                callback.onFinished(code == 0 ? 0 : Constants.STATUS_LOGIN_FAIL, msg,
                                        ext.toString());
                            } catch (JSONException e) {

                            }
                        }
                    }, loginExtra).execute(GcUserInfo.getChannelUserId(), "TestLogin", "1");

                }
                // Closes this dialog on every path, including the empty-input path that has
                // already opened a replacement.
                dialog.dismiss();
            }
        });
        dialogBuilder.setNeutralButton("注册", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Switches to the registration flow with the same callback, so the caller still
                // gets exactly one result from whichever dialog finishes.
                showRegisterDialog(activity, callback);
            }
        });
        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                notifyFinished(callback, Constants.STATUS_CANCELLED, null, null);
            }
        });
        dialogBuilder.create().show();
    }

    void showRegisterDialog(final Activity activity, final Callback callback) {
        // The generated name is used for both the account and the password field.
        String userName = generateUserName();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText tunEditText = new EditText(activity);
        tunEditText.setHint("登录帐号");
        tunEditText.setText(userName);
        layout.addView(tunEditText);
        final EditText tupEditText = new EditText(activity);
        tupEditText.setHint("登录密码");
        tupEditText.setText(userName);
        layout.addView(tupEditText);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("注册");
        dialogBuilder.setView(layout);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("注册并登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String tun = tunEditText.getText().toString();
                final String tup = tupEditText.getText().toString();
                if (TextUtils.isEmpty(tun) || TextUtils.isEmpty(tup)) {
                    Toast.makeText(activity, "请输入帐号和密码后继续!", Toast.LENGTH_SHORT).show();
                    // Blank input reopens the register dialog, which generates a new suggested
                    // name.
                    showRegisterDialog(activity, callback);
                } else {
                    Hashtable<String, String> loginExtra = new Hashtable<String, String>();
                    // Same login request as in showLoginDialog: the account is staged in
                    // GcUserInfo and the task reads it back as its first argument.
                    GcUserInfo.setChannelUserId(tun);
                    new BwLoginTask(context, new BwLoginTask.LoginTaskListener() {

                        @Override
                        public void onFinished(int code, String msg, String gcOpenId, String gcUserName, String gcToken,
                                String gcNickName, String action, Map<String, String> extra) {
                            JSONObject ext = new JSONObject();
                            try {
                                if (code == 0) {
                                    // 登录成功
                                    GcUserInfo.setGcOpenId(gcOpenId);
                                    GcUserInfo.setGcUserName(gcUserName);
                                    if(null != extra){
                                        if(extra.containsKey("channelUserId")){
                                            GcUserInfo.setChannelUserId(extra.get("channelUserId"));
                                        }
                                        if(extra.containsKey("channelUserName")){
                                            GcUserInfo.setChannelUserName(extra.get("channelUserName"));
                                        }
                                    }
                                    GcSdkLite.getInstance().setAccountType("TestLogin");

                                    ext.put("gcOpenId", gcOpenId);
                                    if ("register".equals(action)) {
                                        // 判断数据上报是否开启
                                        if (GcSdkLite.getInstance().getDataEnable() == 1
                                                && GcSdkLite.getInstance().getDataUrl() != null) {
                                            BwLoginDataTask dataTask = new BwLoginDataTask(context, "0", "0", "0", 0, 0, 0, GcSdkLite.getInstance().getDataUrl(), new BwLoginDataTask.LoginDataTaskListener() {
                                                @Override
                                                public void onFinished(int statusCode, String desc) {

                                                }
                                            });
                                            dataTask.execute(gcOpenId, "register", "TestLogin");
                                        }
                                    }
                                    // Only a successful register-and-login saves the credentials.
                                    // commit writes them synchronously, so the next
                                    // showLoginDialog can prefill them.
                                    final SharedPreferences sp = context.getSharedPreferences("gcsdk", Context.MODE_PRIVATE);
                                    sp.edit().putString("tun", tun).putString("tup", tup).commit();
                                }
                                // Result mapping matches showLoginDialog: 0 on success, otherwise
                                // STATUS_LOGIN_FAIL with the server message.
                                callback.onFinished(code == 0 ? 0 : Constants.STATUS_LOGIN_FAIL, msg,
                                        ext.toString());
                            } catch (JSONException e) {

                            }
                        }
                    }, loginExtra).execute(GcUserInfo.getChannelUserId(), "TestLogin", "1");
                }
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                notifyFinished(callback, Constants.STATUS_CANCELLED, null, null);
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Builds a name from the letter "v", the GcSdkLite game id and the current time in
     * milliseconds written in lowercase hex. For example, game id "12" at 4096 ms gives "v121000".
     */
    String generateUserName() {
        String time = Long.toHexString(System.currentTimeMillis());
        return "v" + GcSdkLite.getInstance().getGameId() + time;
    }


    // ================ 以下方法无须实现 ================ //

    @Override
    public void onCreate(Activity activity) {
        // All lifecycle and permission callbacks in this block only log their method name. The
        // activity and other arguments are not read.
        logInvoke("onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        logInvoke("onStart");
    }

    @Override
    public void onPause(Activity activity) {
        logInvoke("onPause");
    }

    @Override
    public void onResume(Activity activity) {
        logInvoke("onResume");
    }

    @Override
    public void onRestart(Activity activity) {
        logInvoke("onRestart");
    }

    @Override
    public void onStop(Activity activity) {
        logInvoke("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        logInvoke("onDestroy");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        logInvoke("onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        logInvoke("onActivityResult");
    }

    // 动态权限请求后回调
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        logInvoke("onRequestPermissionsResult");
    }

    // ================ 以上方法无须实现 ================ //

    @Override
    public void startPayment(final Activity activity, int payType, final int payMoney,
            final String productName, final String productId, final String extraData, final Callback callback) {
        // The arguments are logged before the login check, so a rejected call still leaves a log
        // line.
        logInvoke(
                "startPayment",
                String.format(
                        "startPayment --> [ payType:%s, payMoney: %s , productName: %s ,productId:%s, extraData: %s ]",
                        payType, payMoney, productName, productId, extraData));
        // isLogin also covers the init check and reports whichever requirement is missing.
        if (!this.isLogin(callback)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false)
                .setTitle("请选择要模拟的下单结果")
                .setItems(new String[] { "下单成功", "下单失败", "用户取消" },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int idx) {
                                // Item 0 sends the payment report and item 1 reports
                                // STATUS_PAYMENT_SUBMIT_FAIL. Any other index reports
                                // STATUS_CANCELLED.
                                if (idx == 0) {
                                    doStartPayment(activity, payMoney, productName, productId,
                                            extraData, callback);
                                } else if (idx == 1) {
                                    notifyFinished(callback, Constants.STATUS_PAYMENT_SUBMIT_FAIL, "下单失败", null);
                                } else {
                                    notifyFinished(callback, Constants.STATUS_CANCELLED, null, null);
                                }
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Builds a payment-result request from the logged-in open id and the order details and sends
     * it to a fixed callback URL. The task's code is then mapped to success or
     * STATUS_PAYMENT_SUBMIT_FAIL.
     */
    void doStartPayment(Activity activity, int payMoney, String productName, String productId, String extraData,
            final Callback callback) {

        JSONObject payInfo = new JSONObject();
        JSONObject jsonObjectResult = new JSONObject();
        PayResultRetransmitReq req = new PayResultRetransmitReq();
        req.setGcOpenId(GcUserInfo.getGcOpenId());
        // The order id is the current time in milliseconds as a decimal string. Two payments in
        // the same millisecond would share an id.
        req.setGcOrderId(System.currentTimeMillis() + "");
        // payInfo is an empty object, so the request carries no payment details beyond the fields
        // set here.
        req.setPayInfo(payInfo);
        req.setProductId(productId);
        req.setExtra(extraData);
        req.setRechargeAmount(payMoney);
        req.setChannelServerVersion("1");

        // The request is serialized to JSON and then parsed back so it can be nested as an object
        // rather than as a quoted string.
        String json = RequestSerializer.toJson(req);
        try {
            JSONObject after = new JSONObject(json);
            // 需要添加一个当前时间作为key，如：System.currentTimeMillis()
            jsonObjectResult.put(System.currentTimeMillis() + "", after);
        } catch (JSONException e) {
            // If parsing fails, only the stack trace is printed and mapJson stays "{}", which is
            // still sent.
            e.printStackTrace();
        }

        String mapJson = jsonObjectResult.toString();
        final String CALLBACK_URL = "http://test.gamesdk.example/platform-api/rest/callback/Test";

        BwPayResultRetransmitTask task = new BwPayResultRetransmitTask(activity, CALLBACK_URL, mapJson,
                new BwPayResultRetransmitTask.PayResultRetransmitTaskListener() {
                    @Override
                    public void onFinished(int code, String msg, String extraData) {
                        // Code 0 becomes 0 with a success message, and every other code becomes
                        // STATUS_PAYMENT_SUBMIT_FAIL. The task's extraData is not forwarded to the
                        // callback.
                        if (0 == code) {
                            notifyFinished(callback, 0, "支付成功", null);
                        } else {
                            notifyFinished(callback, Constants.STATUS_PAYMENT_SUBMIT_FAIL, "支付失败", null);
                        }
                    }
                });
        task.execute();
    }

    /**
     * Null-safe wrapper used by every dialog branch, so callers may pass a null callback.
     */
    void notifyFinished(Callback callback, final int errorCode, String message, String reserved) {
        if (callback != null) {
            callback.onFinished(errorCode, message, reserved);
        }
    }

    /**
     * Returns true only when init has completed and GcUserInfo holds both an open id and a user
     * name. Both are set on successful login and cleared by startLogout.
     */
    boolean isLogin(Callback callback) {
        boolean ok = false;
        // When init is missing, isInited has already reported STATUS_INIT_REQUIRED, so this method
        // adds no second report.
        if (this.isInited(callback)) {
            if (GcUserInfo.getGcOpenId() != null && GcUserInfo.getGcUserName() != null) {
                ok = true;
            } else if (callback != null) {
                callback.onFinished(Constants.STATUS_LOGIN_REQUIRED, "This operation requires login", null);
            }
        }
        return ok;
    }

    boolean isInited(Callback callback) {
        boolean ok = false;
        // Readiness is judged from GcSdkLite's channel and game ids, not from this class's own
        // fields.
        if (GcSdkLite.getInstance().getChannelId() != null && GcSdkLite.getInstance().getGameId() != null) {
            ok = true;
        } else if (callback != null) {
            callback.onFinished(Constants.STATUS_INIT_REQUIRED, "Initialization has not been finished", null);
        }
        return ok;
    }

    @Override
    public void startLogout(Activity activity, Callback callback) {
        logInvoke("startLogout");
        // Clearing both values makes isLogin fail until the next successful login. The channel
        // user id in GcUserInfo is left as it is.
        GcUserInfo.setGcOpenId(null);
        GcUserInfo.setGcUserName(null);
        if (callback != null) {
            // Logout always reports 0 and does not check init or login first.
            callback.onFinished(0, null, null);
        }
    }

    @Override
    public void openExitPopup(final Activity activity, final Callback exitCallback) {

        logInvoke("openExitPopup");

        // A missing init is reported to exitCallback and no dialog is shown.
        if (!this.isInited(exitCallback)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false).setTitle("请确认").setMessage("请确认是否要退出游戏？")
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 保存游戏关闭时间
                        PrefUtil.putTime(activity, "exitGameTime");
                        notifyFinished(exitCallback, 0, null, null);
                    }

                }).setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyFinished(exitCallback, Constants.STATUS_CANCELLED, null, null);
                    }

                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void share(Activity activity, String shareType, Bitmap bitmap, String title, String description, String extInfo,
            Callback callback) {
        logInvoke("share");
        // Reports success at once without checking init or login, and without reading any share
        // arguments.
        notifyFinished(callback, 0, "分享成功", null);
    }

    @Override
    public void sendEvent(Activity activity, String serverId, int userLevel, int vipLevel,
            String eventId, String eventType, String roleId,
            String eventData) {
        logInvoke("sendEvent");
        // The send* methods below each log and show a toast with their own method name. None of
        // them checks init or login, and none reads its tracking arguments.
        Toast.makeText(activity, "sendEvent", Toast.LENGTH_LONG).show();
    }

    @Override
    public void sendCheckIn(Activity activity, String serverId, int userLevel, int vipLevel,
            String checkLabel, int checkDays, String roleId) {
        logInvoke("sendCheckIn");
        Toast.makeText(activity, "sendCheckIn", Toast.LENGTH_LONG).show();
    }

    @Override
    public void sendCampaign(Activity activity, String serverId, int userLevel, int vipLevel,
            String campaign, String campaignMode, String action,
            String roleId) {
        logInvoke("sendCampaign");
        Toast.makeText(activity, "sendCampaign", Toast.LENGTH_LONG).show();
    }

    @Override
    public void sendMission(Activity activity, String serverId, String roleId, int roleLevel,
            int vipLevel,
            String missionId, String action, String reason, int payMoney, String currencyType) {
        logInvoke("sendMission");
        Toast.makeText(activity, "sendMission", Toast.LENGTH_LONG).show();
    }

    @Override
    public void sendItem(Activity activity, String serverId, String roleId, int roleLevel, int vipLevel,
            String action,
            String item, long itemNumber, double price, String missionId, int trueCurrency) {
        logInvoke("sendItem");
        Toast.makeText(activity, "sendItem", Toast.LENGTH_LONG).show();
    }

    @Override
    public void sendVirtualCurrency(Activity activity, String serverId, String roleId, int roleLevel,
            int vipLevel,
            long currencyAmount,
            String reason) {
        logInvoke("sendVirtualCurrency");
        Toast.makeText(activity, "sendVirtualCurrency", Toast.LENGTH_LONG).show();
    }

    @Override
    public void uploadFile(Activity activity, Callback callback) {
        logInvoke("uploadFile");
        // Reports success at once, with no upload taking place and no readiness check.
        notifyFinished(callback, 0, "success", null);
    }

    @Override
    public void checkPictrue(Activity activity, String roleId, Callback callback) {
        logInvoke("checkPictrue");
        // Same immediate success report as uploadFile. roleId is not read.
        notifyFinished(callback, 0, "success", null);
    }

    @Override
    public void setLogoutCallback(final Callback callback) {

    }

    @Override
    public void setAccountSwitchCallback(final Callback callback) {

    }

    @Override
    public void getGameServerList(Activity activity, final Callback gameServerListCallback) {
        logInvoke("getGameServerList");
        // Reports success with a null payload, so no server list reaches the caller.
        notifyFinished(gameServerListCallback, 0, "success", null);
    }

    void logInvoke(String methodName) {
        // "NA" fills the argument slot. For example, logInvoke("onStart") logs
        // "[INK][onStart][NA]".
        logInvoke(methodName, "NA");
    }

    void logInvoke(String methodName, String argString) {
        // All entries use the "GCSDK" tag at info level. For example, logInvoke("startLogin", "2")
        // logs "[INK][startLogin][2]".
        Log.i("GCSDK", String.format(FMT_INK_LOG, methodName, argString));
    }

}
