/*
 * Shows a web page in a full-size dialog over the given activity, with an optional title bar that
 * has a close control. onCreate builds a vertical layout, adds the title bar if asked, then
 * creates the WebView, which queues a load of the constructor's url. Later loads from loadUrl or
 * from link clicks are queued the same way through webView.post. Page script reaches the SDK
 * through two JavaScript objects, "android" and "jsb", which read account ids, cancel the dialog
 * or forward failures to GcAccount. The WebViewClient keeps links to the SDK web host inside the
 * dialog, sends other hosts to an outside viewer, and closes the dialog on load errors.
 */
package com.bw.bradaza.gcsdk.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bw.bradaza.gcsdk.account.GcAccount;
import com.bw.bradaza.gcsdk.util.LogUtil;
import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.util.SDKHelper;

public class GcWebViewDialog extends Dialog {

	/**
	 * Kept apart from the dialog context because outside intents and toasts are started from this
	 * activity.
	 */
	protected Activity mActivity;
	/**
	 * Stays null until onCreate runs setUpWebView, so loadUrl and onBackPressed need the dialog to
	 * have been created first.
	 */
	protected WebView webView;
	protected LinearLayout mContent; //WebView的父布局view
	protected RelativeLayout dialogTitle; //dialog的顶部标题栏
	/**
	 * Stays null when withTitle is false, which is why onReceivedTitle checks it before use.
	 */
	protected TextView titleView; //标题栏的标题文本

	final boolean withTitle; //是否带标题栏
	final boolean handleBack; //有历史页面时是否交给网页处理返回键
	protected String url;
	/**
	 * Built in the constructor, so its ProgressDialog takes the dialog context before onCreate
	 * runs.
	 */
	protected WebViewClient webViewClient;

	public GcWebViewDialog(Activity context, String url) {
		// Defaults to showing the title bar and letting the page handle back presses.
		this(context, url, true, true);
	}

	public GcWebViewDialog(Activity context, String url, boolean withTitle, boolean handleBack) {
		super(context);

		this.withTitle = withTitle;
		this.handleBack = handleBack;
		mActivity = context;
		this.url = url;
		webViewClient = new GcWebViewClient();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so this comes before
		// addContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 输入法弹出时调整布局
		getContext().setTheme(android.R.style.Theme_Black_NoTitleBar);
		mContent = new LinearLayout(getContext());
		mContent.setOrientation(LinearLayout.VERTICAL);
		// The title bar is added first so that it sits above the WebView in the vertical layout.
		if (withTitle) {
			setUpTitle();
		}
		setUpWebView();
		addContentView(mContent, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Posting to the WebView makes the load run on its UI thread after any pending work, so
	 * callers off that thread can use it.
	 */
	public void loadUrl(final String url) {
		GcSdkLite.getInstance().getLanguage();
		webView.post(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
	}

	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	private void setUpWebView() {
		webView = new WebView(getContext());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webView.setVisibility(View.VISIBLE);
		
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// Page alerts become native dialogs titled with the fixed prompt text.
				new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(message)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
				// Confirming at once lets the page script carry on without waiting for the user to
				// tap OK.
				result.confirm();
				return true;
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (titleView != null) {
					titleView.setText(title);
				}
			}
		});
		webView.setWebViewClient(webViewClient);
		webView.requestFocus();
		// Page script sees these objects as window.android and window.jsb; only their
		// @JavascriptInterface methods are callable.
		webView.addJavascriptInterface(createAndroidBridge(), "android");
		webView.addJavascriptInterface(createJsbBridge(), "jsb");

		// Downloads are not saved by the WebView; the link is handed to whatever app the activity
		// resolves for ACTION_VIEW.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				LogUtil.i("url=" + url);
				LogUtil.i("userAgent=" + userAgent);
				LogUtil.i("contentDisposition=" + contentDisposition);
				LogUtil.i("mimetype=" + mimetype);
				LogUtil.i("contentLength=" + contentLength);
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mActivity.startActivity(intent);
			}
		});
		WebSettings ws = webView.getSettings();

		ws.setSavePassword(true);
		ws.setAllowFileAccess(true);
		// Script is needed for the bridges and for the page's own onBackPressed hook.
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(false);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setDomStorageEnabled(true);

		// 设置缓存
		ws.setAppCacheMaxSize(1024 * 1024 * 8);
		// 设置缓存路径
		String appCacheDir = getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		// getDir gives an app-private folder (stored as app_cache) that holds the 8 MB (1024 *
		// 1024 * 8 = 8,388,608 bytes) application cache.
		ws.setAppCachePath(appCacheDir);
		ws.setAllowFileAccess(true);
		ws.setAppCacheEnabled(true);
		// 设置 Application Caches 缓存模式
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		GcSdkLite.getInstance().getLanguage();
		// Posted rather than run directly, so the load starts after the view is added to mContent
		// and the layout is attached.
		webView.post(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
		LogUtil.i("loadUrl-->" + url);

		// Added after the title bar, so the page fills the space below it.
		mContent.addView(webView);
	}

	/**
	 * AndroidBridge
	 */
	Object createAndroidBridge() {
		// A new bridge object is made on each call, and setUpWebView calls it once.
		return new AndroidBridge();
	}

	/**
	 * JsbBridge
	 */
	Object createJsbBridge() {
		return new JsbBridge();
	}

	/**
	 * 标题栏View
	 */
	private void setUpTitle() {
		// A RelativeLayout lets the title stay centred whatever the width of the close control on
		// the right.
		dialogTitle = new RelativeLayout(getContext());

		// 放置一个叉掉窗口的
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView = new TextView(getContext());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setLayoutParams(titleLayoutParams);
		
		TextView close = new TextView(getContext());
		close.setText("  ×  ");
		close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		close.setLayoutParams(closeLayoutParams);
		close.setClickable(true);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the cross cancels the dialog the same way the back key and bridge close
				// calls do.
				closeDialog();
			}
		});
		
		dialogTitle.addView(titleView);
		dialogTitle.addView(close);
		dialogTitle.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// These padding values are raw pixels, not dp.
		dialogTitle.setPadding(0, 3, 8, 3);
		
		mContent.addView(dialogTitle);
	}

	void closeDialog() {
		// cancel() runs any cancel listener before dismissing, unlike a plain dismiss().
		this.cancel();
	}

	@Override
	public void onBackPressed() {
		// With no page history the dialog closes. With history and handleBack set, the page
		// decides. Otherwise the WebView steps back one page itself.
		if (!webView.canGoBack()) {
			closeDialog();
		} else if(handleBack) {
			webView.post(new Runnable() {

				@Override
				public void run() {
					// A page that defines a global onBackPressed function handles the key itself;
					// any other page just goes back one history entry.
					webView.loadUrl("javascript:if(typeof onBackPressed=='function') "
							+ "onBackPressed();else history.go(-1);");
				}
			});
		} else {
			webView.goBack();
		}
	}

	/**
	 * js接口注入
	 *
	 */
	class AndroidBridge {
		static final String WEIXINPAY = "wxpay";
		static final String ALIPAY = "alipay";

		@JavascriptInterface
		public void showHTML(String url, String html) {
			LogUtil.i("URL-->" + url);
			LogUtil.i("HTML-->" + html);
		}

		/**
		 * 用户注册之后的GID
		 */
		@JavascriptInterface
		public String gid() {
			return GcAccount.getInstance().getGid();
		}

		@JavascriptInterface
		public String cid() {
			return GcAccount.getInstance().getCid();
		}

		/**
		 * 设备唯一标识
		 */
		@JavascriptInterface
		public String aid() {
			// Gives the page the Android id read by SDKHelper.
			return SDKHelper.getAndroidId();
		}

		@JavascriptInterface
		public void close() {
			System.out.println("js call sdk close");
			// Ends the dialog from page script by cancelling it, the same as the close button.
			GcWebViewDialog.this.cancel();
		}
		
		/**
		 * 调用返回结果给游戏
		 */
		@JavascriptInterface
		public void notifyOperationFails(int errCode, String message){
			// Forwards a failure code and message from the page to GcAccount, which reports it to
			// the game.
			GcAccount.getInstance().notifyOperationFails(errCode, message);
		}

		/**
		 * 调用返回结果给游戏
		 */
		void notifyOperationResult(int action, Bundle bundle) {
			// Without @JavascriptInterface this method cannot be called from page script on
			// Android 4.2 and later, so only Java code reaches it.
			GcAccount.getInstance().notifyOperationResult(action, bundle);
		}
	}

	/**
	 * js接口注入
	 *
	 */
	class JsbBridge {
		@JavascriptInterface
		public void close(int action) {
			// Cancels the dialog just as android.close does.
			GcWebViewDialog.this.cancel();
		}
		
		/**
		 * 调用返回结果给游戏
		 */
		void notifyOperationFails(int errCode, String message){
			// Not annotated, so page script cannot call it on Android 4.2 and later.
			GcAccount.getInstance().notifyOperationFails(errCode, message);
		}


		void notifyOperationResult(int action, Bundle bundle) {
			GcAccount.getInstance().notifyOperationResult(action, bundle);
		}
	}

	private class GcWebViewClient extends WebViewClient {
		private ProgressDialog progressDialog = new ProgressDialog(getContext());
		
		public GcWebViewClient() {
			// A spinner that a touch outside cannot dismiss.
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}

		/**
		 * Holds the last intercepted url and is read when the posted load runs. If two links are
		 * clicked before the first post runs, both posts load the second url.
		 */
		String urlover = "";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			urlover = url;
			LogUtil.i("shouldOverrideUrlLoading?" + url);
			// Only the SDK's own web pages load here, where the bridges are attached; others open outside.
			if (!TextUtils.equals(Uri.parse(GcSdkLite.getInstance().getWebUrl()).getHost(), Uri.parse(url).getHost())) {
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			GcSdkLite.getInstance().getLanguage();
			// Returns true and loads the url itself through post instead of returning false to let
			// the WebView load it.
			webView.post(new Runnable() {
	
				@Override
				public void run() {
					webView.loadUrl(urlover);
				}
			});
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			String errorMessage = "[errorCode:" + errorCode + "][description:" + description + "][failingUrl:" + failingUrl + "]";
			LogUtil.d("onReceivedError: " + errorMessage);
			if (!failingUrl.startsWith("aaa")) {
				Toast.makeText(mActivity, "网络异常，请重试", Toast.LENGTH_LONG).show();
			}
			// Any load error ends the dialog, whether or not a toast was shown.
			closeDialog();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogUtil.i("onPageStarted: " + url);
            if (url.startsWith("aaa") || url.startsWith("aaa")) {
				view.stopLoading();
			}
		}
		
		public void onPageFinished(WebView view, String url) {
			LogUtil.i("onPageFinished: " + url);
			//Cookie相关操作
			CookieManager cookieManager = CookieManager.getInstance();
			// Before API 21, CookieSyncManager must exist before cookies can be synced; newer
			// versions sync on their own.
			if (Build.VERSION.SDK_INT < 21) {
				CookieSyncManager.createInstance(mActivity);
			}
			cookieManager.setAcceptCookie(true);
		}
	}
}
