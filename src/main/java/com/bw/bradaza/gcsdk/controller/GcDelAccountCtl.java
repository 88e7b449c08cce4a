/*
 * Shows a confirmation dialog for deleting an account and reports the answer to a listener. init
 * stores the activity and listener, shows the dialog, loads its layout by name and wires two
 * buttons. Cancel only dismisses. Delete calls the listener with STATUS_OK and then dismisses. A
 * single shared instance keeps the latest init's state.
 */
package com.bw.bradaza.gcsdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.bw.bradaza.gcsdk.config.JsStatusCode;

public class GcDelAccountCtl {
	protected static GcDelAccountCtl Instance = null;
	private Activity mContext;
	private AlertDialog gcDelAccountDialog;
	private Button gc_cancelBtn;
	private Button gc_del_account;
	private GcDelAccountListener gcDelAccountListener;
	public GcDelAccountCtl(){
	}
	public static GcDelAccountCtl getInstance(){
		if(Instance == null){
			Instance = new GcDelAccountCtl();
		}
		return Instance;
	}
	public void init(Activity context,GcDelAccountListener gcDelAccountListener){
		this.mContext = context;
		this.gcDelAccountListener = gcDelAccountListener;
		// Unlike the login dialog, this one keeps the default cancelable setting, so the back key
		// closes it without calling the listener.
		gcDelAccountDialog = new AlertDialog.Builder(mContext,
				mContext.getResources().getIdentifier("BwDialog", "style", context.getPackageName())).create();
		gcDelAccountDialog.show();
		Window window = gcDelAccountDialog.getWindow();
		window.setContentView(this.mContext.getResources().getIdentifier("gc_del_account_dialog", "layout", context.getPackageName()));
		gc_cancelBtn = (Button) window.findViewById(this.mContext.getResources().getIdentifier("gc_cancel", "id", context.getPackageName()));
		gc_del_account = (Button) window.findViewById(this.mContext.getResources().getIdentifier("gc_del_account", "id", context.getPackageName()));
		setOnClick();
	}
	private void setOnClick() {
		gc_cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消
				gcDelAccountDialog.dismiss();
			}
		});
		// The only path that calls the listener, and it always passes STATUS_OK; the listener runs
		// before the dialog is dismissed.
		gc_del_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除账号
				gcDelAccountListener.onFinished(JsStatusCode.STATUS_OK);
				gcDelAccountDialog.dismiss();
			}
		});
	}
	/**
	 * In this code status is only ever STATUS_OK, since cancelling reports nothing.
	 */
	public interface GcDelAccountListener {
		public void onFinished(int status);
	}
}
