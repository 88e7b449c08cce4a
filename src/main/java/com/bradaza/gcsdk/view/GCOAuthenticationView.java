/*
 * Shows a real-name verification dialog that checks a name and ID number locally before sending
 * them to GCOAuthenticationPresenter with this object as the callback. init builds the dialog,
 * hides the close button when verification is forced, and wires the handlers; the stored
 * GCOFinishCallback fires only when the user taps close. Results come back through gcoViewDismiss,
 * where type 0 means success and shows a toast, and through gcoUpdateUI, which toasts the message.
 */
package com.bradaza.gcsdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bradaza.gcsdk.callback.GCOFinishCallback;
import com.bradaza.gcsdk.config.GCOSysConfig;
import com.bradaza.gcsdk.presenter.GCOAuthenticationPresenter;
import com.bradaza.gcsdk.utils.GCIDCardValidateUtil;
import com.bradaza.gcsdk.utils.GCODialogUtil;

public class GCOAuthenticationView implements GCOBaseView {
    /**
     * Shared lazily built instance; each init replaces the dialog, callback and widgets held
     * below.
     */
    protected static GCOAuthenticationView Instance = null;
    private Activity mContext;
    private EditText gc_authentication_name;
    private EditText gc_authentication_id;
    private Button submitBtn;
    private ImageButton gcCloseBtn;
    private String gcAuthenticationId;
    private String gcAuthenticationName = null;
    private GCOFinishCallback gcoFinishCallback;
    private AlertDialog gcAuthenticationDialog;

    public static GCOAuthenticationView getInstance() {
        if (Instance == null) {
            Instance = new GCOAuthenticationView();
        }
        return Instance;
    }

    @SuppressLint("JavascriptInterface")
    public void init(final Activity context,String enableCertification,GCOFinishCallback gcoFinishCallback) {
        mContext = context;
        this.gcoFinishCallback =gcoFinishCallback;
        gcAuthenticationDialog = new AlertDialog.Builder(context, context.getResources().getIdentifier("BwDialog", "style", context.getPackageName())).create();
        gcAuthenticationDialog.setCancelable(false);
        Window beginLoginWindow = gcAuthenticationDialog.getWindow();
        gcAuthenticationDialog.show();
        // Set after show() so the AlertDialog's own layout, built on show, does not replace this
        // one.
        beginLoginWindow.setContentView(context.getResources().getIdentifier("gc_authentication_dialog", "layout", context.getPackageName()));
        beginLoginWindow.clearFlags(android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = gcAuthenticationDialog.getWindow();
        gc_authentication_name = (EditText) window.findViewById(context.getResources().getIdentifier("gc_authentication_name", "id", context.getPackageName()));
        gc_authentication_id = (EditText) window.findViewById(context.getResources().getIdentifier("gc_authentication_id", "id", context.getPackageName()));
        submitBtn = (Button) window.findViewById(context.getResources().getIdentifier("submitBtn", "id", context.getPackageName()));
        gcCloseBtn = (ImageButton) window.findViewById(context.getResources().getIdentifier("gcCloseBtn", "id", context.getPackageName()));
        // equals is called on the constant, so a null enableCertification simply counts as not
        // forced; when forced, the close button is hidden.
        if (GCOSysConfig.CERTIFICATION_FORCE.equals(enableCertification)) {
            gcCloseBtn.setVisibility(View.GONE);
        }
        setOnClick();
    }

    private void setOnClick() {
        //添加Back监听
        GCODialogUtil.setOnDismissListener(mContext, gcAuthenticationDialog);
        //关闭
        gcCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then tells the caller the flow finished; no other path in this
                // class invokes the callback.
                dialogDismiss();
                gcoFinishCallback.onFinish();
            }
        });

        //提交实名认证
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks always run, so input with a bad name and a bad ID shows two toasts;
                // the request is sent only when neither failed.
                boolean canSubmit = true;
                gcAuthenticationName = gc_authentication_name.getText().toString().trim();
                gcAuthenticationId = gc_authentication_id.getText().toString().trim();
                // The trimmed name needs at least two characters and must pass isChinese; a single
                // character such as "张" is rejected by the length test alone.
                if (null == gcAuthenticationName || gcAuthenticationName.length() < 2 || !GCIDCardValidateUtil.isChinese(gcAuthenticationName)) {
                    canSubmit = false;
                    Toast.makeText(mContext, "请输入正确姓名", Toast.LENGTH_SHORT).show();
                }

                if (!GCIDCardValidateUtil.validate(gcAuthenticationId)) {
                    canSubmit = false;
                    Toast.makeText(mContext, "请输入正确身份证号码", Toast.LENGTH_SHORT).show();
                }

                if (canSubmit) {
                    GCOAuthenticationPresenter.getInstance().authenticationRequest(gcAuthenticationName,
                            gcAuthenticationId, GCOAuthenticationView.this);
                }
            }
        });
    }

    public void dialogDismiss() {
        if (null != gcAuthenticationDialog) {
            gcAuthenticationDialog.dismiss();
        }
    }

    @Override
    public void gcoViewDismiss(int type) {
        // Type 0 shows a success toast; every other type closes the dialog silently.
        if (type == 0) {
            Toast.makeText(mContext, "认证成功", Toast.LENGTH_SHORT).show();
        }
        if (null != gcAuthenticationDialog) {
            gcAuthenticationDialog.dismiss();
        }
    }

    @Override
    public void loginFail() {

    }

    @Override
    public void gcoUpdateUI(int responseCode, String msg) {
        // Shows the message exactly as received.
        if (null != mContext) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
