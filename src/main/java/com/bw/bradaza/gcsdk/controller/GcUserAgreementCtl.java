/*
 * Shows the user agreement in a WebView inside a dialog that cannot be cancelled. Pressing the
 * agree button saves the login result passed to init, if any, and closes the dialog.
 */
package com.bw.bradaza.gcsdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.bw.bradaza.gcsdk.account.GcAccount;
import com.bw.bradaza.lite.GcSdkLite;

public class GcUserAgreementCtl {

	private Activity mContext;
	protected static GcUserAgreementCtl Instance = null;

	public static GcUserAgreementCtl getInstance(){
		if(Instance==null){
			Instance = new GcUserAgreementCtl();
		}
		return Instance;
	}

	/**
	 * 显示用户协议，同意后保存登录结果
	 * @param context
	 * @param data
	 */
	public void init(Activity context,final String data){
		this.mContext = context;
		// A new dialog is built on each call; only the activity is kept in the singleton.
		final AlertDialog gcUserAgreementDialog =new AlertDialog.Builder(mContext,context.getResources().getIdentifier("BwDialog","style",context.getPackageName())).create();
		gcUserAgreementDialog.show();
		gcUserAgreementDialog.setCancelable(false);
		Window window = gcUserAgreementDialog.getWindow(); 
		window.setContentView(context.getResources().getIdentifier("gc_user_agreement_dialog","layout",context.getPackageName()));
		WebView webView = (WebView)window.findViewById(context.getResources().getIdentifier("gc_user_agreement_webView","id",context.getPackageName()));
		// Giving the WebView a plain WebViewClient keeps page navigation inside the view rather
		// than handing links to another app.
		webView.setWebViewClient(new WebViewClient());
		System.out.println("url" + GcSdkLite.getInstance().getWebUrl() + "/userProtocol");
		// The page address is the SDK's web base URL with "/userProtocol" appended.
		webView.loadUrl(GcSdkLite.getInstance().getWebUrl() + "/userProtocol");
		//同意按钮
		Button agreementBtn = (Button)window.findViewById(context.getResources().getIdentifier("gc_agreement","id",context.getPackageName()));
		agreementBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// With null data the dialog still closes on agreement, but nothing is saved.
				if(data!=null){
					GcAccount.getInstance().saveLoginResult(mContext,data);
				}
				gcUserAgreementDialog.dismiss();
			}
		});
	}	
}
