/*
 * Shows a non-cancelable forgot-password dialog with three buttons: back, self-service and
 * customer service. Self-service collects the game id, channel id, device id and platform into a
 * Bundle. It then opens the SDK web URL with "/forgetPassword" appended, those values as its
 * query, in a web view dialog. That web view dialog is kept in a field and reused while it is
 * showing. Customer service opens the customer service dialog on top of this one.
 */
package com.bw.bradaza.gcsdk.controller;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bw.bradaza.gcsdk.util.LogUtil;
import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.util.SDKHelper;
import com.bw.bradaza.lite.util.JsonMapUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class GcForgetPsdCtl {
	protected static GcForgetPsdCtl Instance = null;
	private Activity mContext;
	private ImageButton gc_back;
	private AlertDialog gc_forget_psd_dialog;
	// 使用自助服务按钮
	private ImageButton gc_selfservice;
	// 联系客服按钮
	private ImageButton gc_peopleservice;
	protected GcWebViewDialog gcDialog;

	public static GcForgetPsdCtl getInstance() {
		if (Instance == null) {
			Instance = new GcForgetPsdCtl();
		}
		return Instance;
	}

	public void init(Activity context) {
		mContext = context;
		gc_forget_psd_dialog = new AlertDialog.Builder(context,
				context.getResources().getIdentifier("BwDialog", "style", context.getPackageName()))
						.create();
		gc_forget_psd_dialog.show();
		gc_forget_psd_dialog.setCancelable(false);
		Window window = gc_forget_psd_dialog.getWindow();
		window.setContentView(context.getResources().getIdentifier("gc_forgetpsd_dialog", "layout",
				context.getPackageName()));
		gc_selfservice = (ImageButton) window.findViewById(context.getResources()
				.getIdentifier("gc_selfservice", "id", context.getPackageName()));
		gc_peopleservice = (ImageButton) window.findViewById(context.getResources()
				.getIdentifier("gc_peopleservice", "id", context.getPackageName()));
		gc_back = (ImageButton) window.findViewById(
				context.getResources().getIdentifier("gc_back", "id", context.getPackageName()));
		setOnClick();
	}

	private void setOnClick() {
		gc_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gc_forget_psd_dialog.dismiss();
			}
		});
		gc_selfservice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle param = new Bundle();
				Map<String, String> map = new HashMap<String, String>();
				param.putString("gid", GcSdkLite.getInstance().getGameId());
				param.putString("cid", GcSdkLite.getInstance().getChannelId());
				param.putString("deviceId", SDKHelper.getDeviceId());
				param.putString("platform", "Android");
				if (map != null && !map.isEmpty()) {
					param.putString("extra", JsonMapUtil.mapToJson(map));
				}
				// An empty web URL is treated as a network problem: a toast is shown and no page
				// opens.
				if (!"".equals(GcSdkLite.getInstance().getWebUrl())) {
					openSdkDialog(mContext, GcSdkLite.getInstance().getWebUrl() + "/"
							+ "forgetPassword", param);
				} else {
					Toast.makeText(mContext, "网络出现问题，请稍后重新进入游戏再试", Toast.LENGTH_SHORT).show();
				}

			}
		});
		gc_peopleservice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GcPeopleServiceCtl.getInstance().init(mContext);
			}
		});
	}

	/**
	 * 打开网页弹框
	 */
	protected void openSdkDialog(final Activity context, final String action, final Bundle parameters) {
		// Parameters are joined with "&" if the action already has a query, otherwise with "?".
		// For example, a base URL ending in "/forgetPassword" becomes that URL plus
		// "?gid=…&cid=…&deviceId=…&platform=Android".
		String url = action;
		if (parameters != null && parameters.size() > 0) {
			if (action.contains("?")) {
				url = action + "&" + encodeUrl(parameters);
			} else {
				url = action + "?" + encodeUrl(parameters);
			}
		}
		// Throws before any dialog is created if the INTERNET permission is not granted.
		if ((context.checkCallingOrSelfPermission(permission.INTERNET)) != PackageManager.PERMISSION_GRANTED) {
			throw new IllegalStateException("Application requires permission 'android.permission.INTERNET'.");
		}
		System.out.println("actionurl:"+url);
		LogUtil.i("actionUrl = " + url);
		// A showing dialog just loads the new URL. With no dialog, or one that is not showing, a
		// new one is built and replaces the field.
		if (gcDialog == null) {
			gcDialog = createWebViewDialog(context, url);
		} else if (gcDialog.isShowing()) {
			gcDialog.loadUrl(url);
		} else {
			gcDialog = createWebViewDialog(context, url);
		}
		gcDialog.show();
	}

	/**
	 * 创建webviewdialog
	 */
	protected GcWebViewDialog createWebViewDialog(Activity context, String url) {
		GcWebViewDialog dialog = new GcWebViewDialog(context, url);
		return dialog;
	}

	/**
	 * Only String values are included; values of any other type are skipped. Keys are written
	 * as-is, and values are URL-encoded as UTF-8, with the platform default encoding as a
	 * fallback. Pairs follow the Bundle's keySet order, which may differ from insertion order.
	 */
	protected String encodeUrl(Bundle parameters) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String key : parameters.keySet()) {
			Object parameter = parameters.get(key);
			if (parameter instanceof String) {
				if (first) {
					first = false;
				} else {
					sb.append("&");
				}
				try {
					sb.append(key + "=" + URLEncoder.encode(parameters.getString(key), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					sb.append(key + "=" + URLEncoder.encode(parameters.getString(key)));
				}
			}
		}
		return sb.toString();
	}

}
