/*
 * Shows a non-cancelable phone-number login dialog where the user requests an SMS code and then
 * logs in with the number and code. init builds the dialog, a GCOGetSmsCodePresenter tied to this
 * view and a timer bound to the code button, then setOnClick wires the handlers. Valid login input
 * locks the start button and goes to GCOLoginPresenter.firstLogin with this object as the
 * callback; gcoUpdateUI unlocks it. Other buttons switch to the password dialog, to the guest
 * dialog or, when this is not a first login, to the quick login dialog.
 */
package com.bradaza.gcsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bradaza.gcsdk.presenter.GCOGetSmsCodePresenter;
import com.bradaza.gcsdk.presenter.GCOLoginPresenter;
import com.bradaza.gcsdk.utils.GCODialogUtil;
import com.bradaza.gcsdk.utils.GCOTimeCountUtil;

/**
 * GC首次登录，发送验证码，输入验证码登录
 */
public class GCOFirstLoginView implements GCOBaseView {
    /**
     * Shared lazily built instance; each init replaces the dialog, presenter, timer and widgets
     * held below.
     */
    protected static GCOFirstLoginView Instance = null;
    private Activity mContext;
    private View gcAccountBtn;
    private View quickGameBtn;
    private EditText gc_account;
    private EditText authCodeET;
    private ImageButton back_btn;
    private Button startGameBtn;
    private Button getAuthCodeBtn;
    private AlertDialog gcPhoneCodeLoginDialog;
    private String gcPhoneNum;
    private String authCode;
    private GCOTimeCountUtil timeCount;
    private GCOGetSmsCodePresenter gcoGetSmsCodePresenter;
    private boolean isFirstLogin = false;

    public static GCOFirstLoginView getInstance() {
        if (null == Instance) {
            Instance = new GCOFirstLoginView();
        }
        return Instance;
    }

    public void init(Activity context, boolean isFirstLogin) {
        mContext = context;
        this.isFirstLogin = isFirstLogin;
        // A new presenter for each init, holding this view, so code requests report back to the
        // current instance.
        gcoGetSmsCodePresenter = new GCOGetSmsCodePresenter(this);
        gcPhoneCodeLoginDialog = new AlertDialog.Builder(context, context.getResources().getIdentifier("BwDialog", "style", context.getPackageName())).create();
        gcPhoneCodeLoginDialog.setCancelable(false);
        Window beginLoginWindow = gcPhoneCodeLoginDialog.getWindow();
        gcPhoneCodeLoginDialog.show();
        // Set after show() because showing the AlertDialog builds its default layout, which would
        // replace a view set earlier.
        beginLoginWindow.setContentView(context.getResources().getIdentifier("gc_login_phone_authcode_dialog", "layout", context.getPackageName()));
        beginLoginWindow.clearFlags(android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = gcPhoneCodeLoginDialog.getWindow();
        gcAccountBtn = window.findViewById(context.getResources().getIdentifier("gcAccountLayout", "id", context.getPackageName()));
        getAuthCodeBtn = (Button) window.findViewById(context.getResources().getIdentifier("getAuthCodeBtn", "id", context.getPackageName()));
        gc_account = (EditText) window.findViewById(context.getResources().getIdentifier("gc_account", "id", context.getPackageName()));
        authCodeET = (EditText) window.findViewById(context.getResources().getIdentifier("authCodeET", "id", context.getPackageName()));
        startGameBtn = (Button) window.findViewById(context.getResources().getIdentifier("startGameBtn", "id", context.getPackageName()));
        quickGameBtn = window.findViewById(context.getResources().getIdentifier("quickGameLayout", "id", context.getPackageName()));
        back_btn = (ImageButton) window.findViewById(context.getResources().getIdentifier("back_btn", "id", context.getPackageName()));
        // When isFirstLogin is true the back button is hidden, so the quick login dialog is
        // reachable from here only on later logins.
        if (isFirstLogin) {
            back_btn.setVisibility(View.GONE);//首次登录时不显示返回按钮
        } else {
            back_btn.setVisibility(View.VISIBLE);
        }
        // A new timer for each dialog, bound to the code button with the values 61050 and 1000.
        timeCount = new GCOTimeCountUtil(getAuthCodeBtn, 61050L, 1000L);
        setOnClick();
    }

    private void setOnClick() {
        //添加Back监听
        GCODialogUtil.setOnDismissListener(mContext, gcPhoneCodeLoginDialog);
        gcAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this dialog, then opens the password dialog with the same isFirstLogin.
                dialogDismiss();
                GCOAccountPsdLoginView.getInstance().init(mContext, isFirstLogin);
            }
        });

        //获取验证码
        getAuthCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gcPhoneNum = gc_account.getText().toString().trim();
                // Accepts 11 characters starting with "1" whose second character is neither "1"
                // nor "2": "15000000000" passes and "12000000000" fails. The length test comes
                // first, so substring(1, 2) is only reached on an 11-character string. The login
                // handler repeats the same rule, so change both together.
                if (null == gcPhoneNum || gcPhoneNum.length() != 11 || !gcPhoneNum.startsWith("1") || gcPhoneNum.substring(1, 2).equals("1") || gcPhoneNum.substring(1, 2).equals("2")) {
                    Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // The timer starts as soon as the number passes, before the presenter sends
                    // the request.
                    timeCount.start();
                    gcoGetSmsCodePresenter.getSmsCode(mContext, gcPhoneNum);
                }
            }
        });

        //登录
        startGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authCode = authCodeET.getText().toString().trim();
                gcPhoneNum = gc_account.getText().toString().trim();
                if (null == gcPhoneNum || gcPhoneNum.length() != 11 || !gcPhoneNum.startsWith("1") || gcPhoneNum.substring(1, 2).equals("1") || gcPhoneNum.substring(1, 2).equals("2")) {
                    Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (null == authCode || authCode.length() != 6) {
                    Toast.makeText(mContext, "请填写正确验证码", Toast.LENGTH_SHORT).show();
                } else {
                    startGameBtn.setText("正在登录，请稍后...");
                    startGameBtn.setBackgroundColor(Color.parseColor("#ffffff"));
                    startGameBtn.setTextColor(Color.parseColor("#666666"));
                    // Locked until gcoUpdateUI runs, so a second tap cannot send another login.
                    startGameBtn.setClickable(false);
                    GCOLoginPresenter.getInstance().firstLogin(mContext, authCode, gcPhoneNum, isFirstLogin, GCOFirstLoginView.this);
                }
            }
        });

        quickGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog is handed to the guest view rather than dismissed here.
                GCOGuestLoginView.getInstance().init(mContext, gcPhoneCodeLoginDialog, isFirstLogin);
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the quick login dialog first, then closes this one.
                GCOQuickLoginView.getInstance().init(mContext);
                dialogDismiss();
            }
        });


    }

    public void dialogDismiss() {
        if (null != gcPhoneCodeLoginDialog) {
            gcPhoneCodeLoginDialog.dismiss();
        }
    }

    @Override
    public void gcoViewDismiss(int type) {
        if (null != gcPhoneCodeLoginDialog) {
            gcPhoneCodeLoginDialog.dismiss();
        }
    }

    @Override
    public void loginFail() {
    }

    @Override
    public void gcoUpdateUI(int responseCode, String msg) {
        if (null != startGameBtn) {
            startGameBtn.setClickable(true);
            startGameBtn.setText("进入游戏");
            startGameBtn.setBackgroundColor(Color.parseColor("#43b3fb"));
            startGameBtn.setTextColor(Color.parseColor("#ffffff"));
        }
        // Codes 47 and 48 show the message in a modal warning; the toast below always shows the
        // fixed text "登录失败" instead of msg.
        if (responseCode == 48 || responseCode == 47) {
            AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
            ab.setMessage(msg).setTitle("警告").setPositiveButton("确定", null).show();
        }
        if (null != mContext) {
            Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
        }
    }
}
