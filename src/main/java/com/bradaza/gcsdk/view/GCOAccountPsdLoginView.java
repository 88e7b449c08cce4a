/*
 * Shows a non-cancelable account-and-password login dialog and sends its buttons either to the
 * other login dialogs or to the login presenter. init builds the dialog and looks up each widget
 * by resource name, then setOnClick wires the handlers, so init must run before any handler or
 * callback can fire. Pressing start game checks the inputs, locks the button and hands the
 * credentials plus this object to GCOLoginPresenter; gcoUpdateUI later unlocks the button and
 * reports the message. The isFirstLogin flag given to init is passed unchanged to every dialog
 * opened from here.
 */
package com.bradaza.gcsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bradaza.gcsdk.presenter.GCOLoginPresenter;
import com.bradaza.gcsdk.utils.GCODialogUtil;

/**
 * GC账号密码登录
 */
public class GCOAccountPsdLoginView implements GCOBaseView {
    /**
     * Lazily created by getInstance and shared by every caller, so the fields below hold only the
     * state of the most recent init.
     */
    protected static GCOAccountPsdLoginView Instance = null;
    private Activity mContext;
    private View quickGameLayout;
    private View forgetPwdLayout;
    private EditText gc_account;
    private EditText gc_password;
    private ImageView setPsdVisible;
    private ImageButton gcPhoneNumBtn;
    private Button startGameBtn;
    private AlertDialog gcAccountPsdLoginDialog;
    private String gcAccountStr;
    private String gcPasswordStr;
    private boolean isFirstLogin = false;

    public static GCOAccountPsdLoginView getInstance() {
        if (null == Instance) {
            Instance = new GCOAccountPsdLoginView();
        }
        return Instance;
    }

    /**
     * Each call makes a new dialog and overwrites the widget fields, so a later dismiss only
     * closes the latest dialog. isFirstLogin is a boxed Boolean unboxed on assignment, so null is
     * not accepted.
     */
    public void init(Activity context, Boolean isFirstLogin) {
        mContext = context;
        this.isFirstLogin = isFirstLogin;
        // The theme, layout and ids are all resolved by name in the host app's package, so
        // resources with exactly these names must ship with the app.
        gcAccountPsdLoginDialog = new AlertDialog.Builder(context, context.getResources().getIdentifier("BwDialog", "style", context.getPackageName())).create();
        gcAccountPsdLoginDialog.show();
        gcAccountPsdLoginDialog.setCancelable(false);
        Window window = gcAccountPsdLoginDialog.getWindow();
        // The content view is set after show() because showing an AlertDialog builds its default
        // layout, which would replace a view set earlier.
        window.setContentView(context.getResources().getIdentifier("gc_login_account_dialog", "layout", context.getPackageName()));
        gcPhoneNumBtn = (ImageButton) window.findViewById(context.getResources().getIdentifier("gcPhoneNumBtn", "id", context.getPackageName()));
        setPsdVisible = (ImageView) window.findViewById(context.getResources().getIdentifier("setPsdVisible", "id", context.getPackageName()));
        gc_account = (EditText) window.findViewById(context.getResources().getIdentifier("gc_account", "id", context.getPackageName()));
        gc_password = (EditText) window.findViewById(context.getResources().getIdentifier("gc_password", "id", context.getPackageName()));
        startGameBtn = (Button) window.findViewById(context.getResources().getIdentifier("startGameBtn", "id", context.getPackageName()));
        quickGameLayout = window.findViewById(context.getResources().getIdentifier("quickGameLayout", "id", context.getPackageName()));
        forgetPwdLayout = window.findViewById(context.getResources().getIdentifier("forgetPwdLayout", "id", context.getPackageName()));
        // AlertDialog sets this flag when it has no focusable text field of its own; clearing it
        // lets the soft keyboard open for the two EditTexts.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        setOnClick();
    }

    private void setOnClick() {
        //添加Back监听
        GCODialogUtil.setOnDismissListener(mContext, gcAccountPsdLoginDialog);
        //切换到手机验证码登录
        gcPhoneNumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this dialog before the phone code dialog opens in its place.
                dialogDismiss();
                GCOFirstLoginView.getInstance().init(mContext, isFirstLogin);
            }
        });
        //设置明密码可见
        setPsdVisible.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Plain text while the finger is down and masked again on release; the selection
                // calls put the cursor back at the end after each swap.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        gc_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        gc_password.setSelection(gc_password.length());
                        break;
                    case MotionEvent.ACTION_UP:
                        gc_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        gc_password.setSelection(gc_password.length());
                        break;
                }
                // Returning false leaves the touch unconsumed, so the view's normal touch handling
                // still runs.
                return false;
            }
        });
        //开始游戏
        startGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed first, so surrounding spaces neither count toward length
                // nor reach the presenter; for example "  abc12 " becomes "abc12", five
                // characters, and is rejected.
                gcAccountStr = gc_account.getText().toString().trim();
                gcPasswordStr = gc_password.getText().toString().trim();
                // The account must be 6 to 15 characters and the password 6 to 16; only the first
                // failing check shows a toast.
                if (null == gcAccountStr || gcAccountStr.length() > 15 || gcAccountStr.length() < 6) {
                    Toast.makeText(mContext, "请输入正确的账号", Toast.LENGTH_LONG).show();
                } else if (null == gcPasswordStr || gcPasswordStr.length() > 16 || gcPasswordStr.length() < 6) {
                    Toast.makeText(mContext, "请输入正确的密码", Toast.LENGTH_LONG).show();
                } else {
                    startGameBtn.setText("正在登录，请稍后...");
                    startGameBtn.setBackgroundColor(Color.parseColor("#ffffff"));
                    startGameBtn.setTextColor(Color.parseColor("#666666"));
                    // The button stays locked until gcoUpdateUI runs, which keeps a second tap
                    // from sending another request.
                    startGameBtn.setClickable(false);
                    GCOLoginPresenter.getInstance().accountLogin(mContext, gcAccountStr, gcPasswordStr, isFirstLogin, GCOAccountPsdLoginView.this);
                }
            }
        });
        //快速游戏
        quickGameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog is not dismissed here; it is passed to the guest login view instead.
                GCOGuestLoginView.getInstance().init(mContext, gcAccountPsdLoginDialog, isFirstLogin);
            }
        });
        //忘记密码
        forgetPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened on top of this dialog, which stays shown.
                GCOForgetPsdView.getInstance().init(mContext);
            }
        });

    }

    /**
     * Does nothing when init has not yet created a dialog.
     */
    public void dialogDismiss() {
        if (null != gcAccountPsdLoginDialog) {
            gcAccountPsdLoginDialog.dismiss();
        }
    }

    @Override
    public void gcoViewDismiss(int type) {
        if (null != gcAccountPsdLoginDialog) {
            gcAccountPsdLoginDialog.dismiss();
        }
    }

    @Override
    public void loginFail() {
    }

    @Override
    public void gcoUpdateUI(int responseCode, String msg) {
        // Restores the idle look that the start game handler replaced and makes the button
        // tappable again.
        if (null != startGameBtn) {
            startGameBtn.setClickable(true);
            startGameBtn.setText("进入游戏");
            startGameBtn.setBackgroundColor(Color.parseColor("#43b3fb"));
            startGameBtn.setTextColor(Color.parseColor("#ffffff"));
        }
        // Codes 47 and 48 get a modal warning with the message in addition to the toast below.
        if (responseCode == 48 || responseCode == 47) {
            AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
            ab.setMessage(msg).setTitle("警告").setPositiveButton("确定", null).show();
        }
        if (null != mContext) {
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        }
    }
}
