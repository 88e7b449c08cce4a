/*
 * Shows a login dialog that offers the most recently saved account for one-tap login. It also
 * lists the other saved accounts in a dropdown where one can be picked or deleted, and it can hand
 * over to the full login screen. init must run first, because it creates the dialog, its window
 * and the views that onResume and the click handlers use. refreshUserInfo parses the stored
 * account list into savedAccounts, otherAccounts and selectedAccount. getAccountNames then derives
 * the dropdown rows from otherAccounts. The start button passes selectedAccount's user name and
 * token to GcQuickLoginTask and routes its result by status code.
 */
package com.bw.bradaza.gcsdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bw.bradaza.gcsdk.account.GcAccount;
import com.bw.bradaza.gcsdk.adapter.AbstractSpinerAdapter;
import com.bw.bradaza.gcsdk.task.GcQuickLoginTask;
import com.bw.bradaza.gcsdk.util.BwUserInfo;
import com.bw.bradaza.gcsdk.util.LogUtil;
import com.bw.bradaza.gcsdk.util.Util;
import com.bw.bradaza.lite.GcSdkLite;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GcQuickLoginCtl {

    /**
     * Created on the first getInstance call and reused afterwards, so views and lists from an
     * earlier init stay in the fields until the next init replaces them.
     */
    protected static GcQuickLoginCtl Instance = null;

    /**
     * Dismissed on a successful login, on token expiry, when switching to another login, and when
     * no saved accounts are found.
     */
    private AlertDialog gc_quick_login_dialog;
    private Activity mContext;
    private Button otherAccountBtn;
    private Button startGameBtn;
    private TextView gc_account;
    private TextView gc_user_agreementBtn;
    private CheckBox gc_agreement_checkBox;
    private ImageButton mImageButton;
    private LinearLayout layout;

    /**
     * True while the dropdown is open. It chooses the up or down arrow drawable, is flipped by the
     * layout and arrow clicks, and is reset by the popup's dismiss listener and the delete
     * handler.
     */
    private boolean isPopShow = false;
    private BwUserInfo selectedAccount;
    private Window window;

    /**
     * Every saved account except the current one, newest first. It is rebuilt by refreshUserInfo
     * and indexed by dropdown row position.
     */
    private ArrayList<BwUserInfo> otherAccounts = new ArrayList<BwUserInfo>();
    /**
     * Every stored account in stored order, with the most recent login last.
     */
    private ArrayList<BwUserInfo> savedAccounts = new ArrayList<BwUserInfo>();
    /**
     * A single list instance that getAccountNames clears and refills, so earlier references to it
     * see the new contents.
     */
    private List<String> accountNames = new ArrayList<String>();
    private SpinerPopWindow mSpinerPopWindow;

    public static GcQuickLoginCtl getInstance() {
        if (Instance == null) {
            Instance = new GcQuickLoginCtl();
        }

        return Instance;
    }

    /**
     * Every layout, style and view is found by name at runtime with getIdentifier. The app's
     * resources must therefore define BwDialog, gc_quick_login_dialog and each view id used here.
     */
    public void init(Activity context) {
        mContext = context;

        gc_quick_login_dialog = new AlertDialog.Builder(context, context.getResources().getIdentifier("BwDialog", "style", context.getPackageName())).create();
        // The dialog is shown before its window gets the custom layout, because AlertDialog
        // installs its own content when it is first shown and would overwrite an earlier
        // setContentView.
        gc_quick_login_dialog.show();
        gc_quick_login_dialog.setCancelable(false);

        window = gc_quick_login_dialog.getWindow();
        window.setContentView(context.getResources().getIdentifier("gc_quick_login_dialog", "layout", context.getPackageName()));
        // AlertDialog sets this flag when it has no text field of its own. Clearing it lets the
        // soft keyboard appear for input in the custom layout.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        gc_account = window.findViewById(context.getResources().getIdentifier("gc_account", "id", context.getPackageName()));
        layout  = window.findViewById(context.getResources().getIdentifier("phoneNumLayout", "id", context.getPackageName()));
        otherAccountBtn = window.findViewById(context.getResources().getIdentifier("otherAccountBtn", "id", context.getPackageName()));
        startGameBtn = window.findViewById(context.getResources().getIdentifier("startGameBtn", "id", context.getPackageName()));
        gc_user_agreementBtn = window.findViewById(context.getResources().getIdentifier("gc_user_agreement", "id", context.getPackageName()));
        gc_agreement_checkBox = window.findViewById(context.getResources().getIdentifier("checkBox", "id", context.getPackageName()));
        // Listeners are attached before onResume, which needs window and layout from the lines
        // above to load accounts and build the dropdown.
        setOnClick();

        this.onResume();
    }

    private void setOnClick() {
        gc_user_agreementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the agreement screen also ticks the checkbox, so the start button's
                // agreement check then passes.
                GcUserAgreementCtl.getInstance().init(mContext, null);
                gc_agreement_checkBox.setChecked(true);
            }
        });

        otherAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gc_quick_login_dialog.dismiss();
                // Leaves quick login for the full login screen and passes false as its flag.
                GcFirstLoginCtl.getInstance().init(mContext, false);
            }
        });

        startGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login starts only after the agreement box is ticked. Otherwise a short toast
                // asks the user to agree.
                if (!gc_agreement_checkBox.isChecked()) {
                    Toast.makeText(mContext, "请同意用户协议", Toast.LENGTH_SHORT).show();
                } else {
                    // The button is greyed out and made unclickable so a second tap cannot start
                    // another task while the request runs. Only the failure branch below restores
                    // it.
                    startGameBtn.setText("正在进入登陆，请稍后...");
                    startGameBtn.setBackgroundColor(Color.parseColor("#ffffff"));
                    startGameBtn.setTextColor(Color.parseColor("#666666"));
                    startGameBtn.setClickable(false);

                    new GcQuickLoginTask(mContext, selectedAccount.getGcUserName(), selectedAccount.getGcToken(), new GcQuickLoginTask.LoginTaskListener() {
                        @Override
                        public void onFinished(int status, String msg, String data) {
                            String gcAccountType = "";
                            // Status 0 means success: the returned data is stored through
                            // GcAccount and the dialog closes.
                            if (status == 0)
                            {
                                GcAccount.getInstance().saveLoginResult(mContext, data);
                                gc_quick_login_dialog.dismiss();
                            }
                            else if (GcSdkLite.GC_ACCOUNT_TOKENEXPIRE == status){
                                // On token expiry, data is read as JSON for gcAccountType.
                                // "account" opens the password sign-in screen and "phone" opens
                                // the code sign-in screen, both for the same user name. Any other
                                // type, or unparsable data, opens neither, but the dialog is still
                                // dismissed.
                                JSONObject loginDataJson = new JSONObject();
                                try {
                                    loginDataJson = new JSONObject(data);
                                    if (loginDataJson.has("gcAccountType")) {
                                        gcAccountType = loginDataJson.getString("gcAccountType");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if ("account".equals(gcAccountType)){
                                    GcTokenexpirePsdSignCtl.getInstance().init(mContext, selectedAccount.getGcUserName(), "account");
                                }else if ("phone".equals(gcAccountType)){
                                    GcTokenexpireAuthCodeSignCtl.getInstance().init(mContext, selectedAccount.getGcUserName(), "phone");
                                }
                                gc_quick_login_dialog.dismiss();
                            }else{
                                // Every other status restores the button's label, colours and
                                // clickability. A ban or temporary ban also shows a warning dialog
                                // with the server message, and the message is always shown as a
                                // toast.
                                startGameBtn.setClickable(true);
                                startGameBtn.setText("进入游戏");
                                startGameBtn.setBackgroundColor(Color.parseColor("#43b3fb"));
                                startGameBtn.setTextColor(Color.parseColor("#ffffff"));
                                if (GcSdkLite.GC_ACCOUNT_BAN == status || GcSdkLite.GC_ACCOUNT_BAN_TEMP == status) {
                                    AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
                                    ab.setMessage(msg).setTitle("警告").setPositiveButton("确定", null).show();
                                }
                                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }).execute();
                }
            }
        });

    }

    /**
     * Runs refreshUserInfo, which can dismiss this dialog and open the full login when nothing is
     * saved. Then it builds a new SpinerPopWindow and wires its select, delete and dismiss
     * listeners plus the two controls that open it. Each call replaces the previous popup.
     */
    public void onResume() {
        refreshUserInfo();
        mSpinerPopWindow = new SpinerPopWindow(mContext);

        mSpinerPopWindow.refreshData(getAccountNames(), 0);
        // Resets the arrow and the open flag however the popup closes, such as a tap outside it,
        // so the next toggle starts from the closed state.
        mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopShow = false;
                mImageButton.setBackgroundResource(mContext.getResources().getIdentifier("gc_dropdown_btn", "drawable", mContext.getPackageName()));
            }
        });

        // Handles a row pick reported by the popup itself. It does the same work as the adapter
        // listener below but leaves the popup open.
        mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener(){
            @Override
            public void onThisItemClick(int pos) {

                System.out.println("pos:" + pos);

                LogUtil.i("otherloginfragment onthisitemclick");
                if (pos >= 0 && pos <= getAccountNames().size()) {
                    String value = getAccountNames().get(pos);
                    LogUtil.i("mSpinerPopWindow pos = " + pos);
                    gc_account.setText(value);
                    // The row position indexes otherAccounts directly, because getAccountNames builds its
                    // rows in otherAccounts order. Util.addLoginInfo and refreshUserInfo then rebuild
                    // both lists, so the chosen account becomes the current one and leaves the
                    // dropdown.
                    selectedAccount = otherAccounts.get(pos);
                    LogUtil.i("onThisItemClick userInfo" + selectedAccount.toString());
                    Util.addLoginInfo(mContext, selectedAccount);
                    refreshUserInfo();
                    mSpinerPopWindow.refreshData(getAccountNames(), 0);
                }
            }
        });

        // Handles a row pick from the list adapter: it makes the row the current account, rebuilds
        // the rows and closes the popup.
        mSpinerPopWindow.getListViewAdapter().setItemSelectListener(new AbstractSpinerAdapter.IOnItemSelectListener(){

            @Override
            public void onThisItemClick(int pos) {

                System.out.println("pos:" + pos);

                LogUtil.i("otherloginfragment onthisitemclick");
                if (pos >= 0 && pos <= getAccountNames().size()) {
                    String value = getAccountNames().get(pos);
                    LogUtil.i("mSpinerPopWindow pos = " + pos);
                    gc_account.setText(value);
                    selectedAccount = otherAccounts.get(pos);
                    LogUtil.i("onThisItemClick userInfo" + selectedAccount.toString());
                    Util.addLoginInfo(mContext, selectedAccount);
                    refreshUserInfo();
                    mSpinerPopWindow.refreshData(getAccountNames(), 0);
                    // Dismissing here fires the dismiss listener, which puts the arrow back down.
                    mSpinerPopWindow.dismiss();
                }
            }
        });

        // Deleting goes through a confirmation from GcDelAccountCtl. The captured pos is resolved
        // against otherAccounts only when that callback fires.
        mSpinerPopWindow.getListViewAdapter().setItemDeleteListener(new AbstractSpinerAdapter.IOnItemSelectListener(){

            @Override
            public void onThisItemClick(final int pos) {
                LogUtil.i("otherloginfragment onthisitemDeleteclick pos = " + pos);

                GcDelAccountCtl.getInstance().init(mContext, new GcDelAccountCtl.GcDelAccountListener() {
                    @Override
                    public void onFinished(int status) {
                        // Only status 0 removes the stored entry and rebuilds both lists and the
                        // dropdown rows.
                        if (status == 0) {
                            Util.delLoginInfo(mContext, otherAccounts.get(pos));
                            refreshUserInfo();
                            mSpinerPopWindow.refreshData(getAccountNames(), 0);
                        }

                        // Whatever the status, the popup closes and the arrow and flag return to
                        // the closed state.
                        mImageButton.setBackgroundResource(mContext.getResources().getIdentifier("gc_dropdown_btn", "drawable", mContext.getPackageName()));
                        isPopShow = false;
                        mSpinerPopWindow.dismiss();
                    }
                });
            }
        });

        // Looked up here, not in init. That is early enough, because the listeners above that use
        // it only run after the popup is shown.
        mImageButton = window.findViewById(mContext.getResources().getIdentifier("dropdown", "id", mContext.getPackageName()));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPopShow) {
                    mImageButton.setBackgroundResource(mContext.getResources().getIdentifier("gc_dropdown_btn", "drawable", mContext.getPackageName()));
                    isPopShow = false;
                } else {
                    mImageButton.setBackgroundResource(mContext.getResources().getIdentifier("gc_dropup_btn", "drawable", mContext.getPackageName()));
                    isPopShow = true;
                }

                // The popup is sized from the row it drops under. For a layout 100 px tall, the
                // list view gets 90 px and the popup 270 px, placed 1 px below the layout and as
                // wide as it.
                mSpinerPopWindow.setWidth(layout.getWidth());
                mSpinerPopWindow.setListViewHeight(layout.getHeight()-10);
                mSpinerPopWindow.setHeight(layout.getHeight()*3-30);

                mSpinerPopWindow.showAsDropDown(layout, 0, 1);
            }
        });

        // The arrow button toggles the same state and opens the popup exactly like a tap on the
        // layout row.
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPopShow) {
                    mImageButton.setBackgroundResource(mContext.getResources().getIdentifier("gc_dropdown_btn", "drawable", mContext.getPackageName()));
                    isPopShow = false;
                } else {
                    mImageButton.setBackgroundResource(mContext.getResources().getIdentifier("gc_dropup_btn", "drawable", mContext.getPackageName()));
                    isPopShow = true;
                }

                mSpinerPopWindow.setWidth(layout.getWidth());
                mSpinerPopWindow.setListViewHeight(layout.getHeight()-10);
                mSpinerPopWindow.setHeight(layout.getHeight()*3-30);
                mSpinerPopWindow.showAsDropDown(layout, 0, 1);
            }
        });
    }

    private List<String> getAccountNames() {
        // accountNames is reused and rebuilt on every call, one entry per otherAccounts element in the same
        // order. A row position is therefore also an index into otherAccounts.
        accountNames.clear();
        for (int i = 0; i < otherAccounts.size(); i ++ ) {
            String text = otherAccounts.get(i).getGcUserName();
            // Characters at indices 3 to 6 are replaced. "12345678901" becomes "123****8901", and
            // a five-character name "12345" becomes "123**".
            if ("phone".equals(otherAccounts.get(i).getGcAccountType())) {
                // mask the middle digits of phone numbers
                char[] c = text.toCharArray();
                for (int j = 0; j < c.length; j ++) {
                    if (j > 2 && j < 7) {
                        c[j] = '*';
                    }
                }
                String output = String.valueOf(c);
                accountNames.add(output);
            } else {
                accountNames.add(text);
            }
        }
        return accountNames;
    }

    /**
     * Reloads accounts from the string that Util.getLoginInfo returns, expected to be a JSON array
     * of account objects. Both lists are cleared first, so on a parse error they stay empty while
     * selectedAccount and the shown name keep their earlier values.
     */
    private void refreshUserInfo() {
        LogUtil.d("refreshUserInfo");

        String loginInfo = Util.getLoginInfo(mContext);

        otherAccounts.clear();
        savedAccounts.clear();

        // With nothing stored, the last-login record is cleared and control moves to the full
        // login screen.
        if (loginInfo.length() == 0) {
            Util.setLastLoginInfo(mContext, "");
            gc_quick_login_dialog.dismiss();
            GcFirstLoginCtl.getInstance().init(mContext, false);
        } else {
            try {
                JSONArray array = new JSONArray(loginInfo);
                LogUtil.d("initUserInfo array.length() = " + array.length());
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // Each array element becomes one BwUserInfo, in stored order.
                        savedAccounts.add(new BwUserInfo(array.getJSONObject(i)));
                    }
                }

                if (savedAccounts.size() > 0) {
                    // The stored list ends with the most recent login. That last entry becomes the
                    // current account shown in gc_account, and the loop copies the others newest
                    // first. So otherAccounts never holds the current account, and its order matches
                    // the dropdown rows built by getAccountNames.
                    for (int i = savedAccounts.size() - 2; i >= 0; i--) {
                        otherAccounts.add(savedAccounts.get(i));
                    }
                    // selectedAccount is the account the start button logs in with. Picking a dropdown
                    // row or calling refreshUserInfo again replaces it.
                    selectedAccount = savedAccounts.get(savedAccounts.size() -1);
                    // The current name is masked the same way as the dropdown rows, so both show a
                    // phone number in the same form.
                    if ("phone".equals(selectedAccount.getGcAccountType())) {
                        String text = selectedAccount.getGcUserName();
                        char[] c = text.toCharArray();

                        for (int i = 0; i < c.length; i ++) {
                            if (i > 2 && i < 7) {
                                c[i] = '*';
                            }
                        }
                        String output = String.valueOf(c);

                        gc_account.setText(output);
                    } else {
                        gc_account.setText(selectedAccount.getGcUserName());
                    }
                } else {
                    // An empty stored array leads to the same path as an empty string: last-login
                    // info is cleared and the full login opens.
                    Util.setLastLoginInfo(mContext, "");
                    gc_quick_login_dialog.dismiss();
                    GcFirstLoginCtl.getInstance().init(mContext, false);
                }
            } catch (JSONException e) {
                // The error is only logged. The dialog stays open with an empty dropdown.
                LogUtil.e("initUserInfo array error");
                e.printStackTrace();
            }
        }
    }
}
