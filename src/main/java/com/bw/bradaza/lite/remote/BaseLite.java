/*
 * Shared HTTP layer for the remote calls. A subclass builds a request object or string, and
 * doHttpPost serializes it to JSON, encrypts it in two stages through StringDigest, and posts it
 * via NetworkHelper with language and content-type headers. It then decrypts the reply and
 * deserializes it into the given response class. The outcome is kept in mCode and mMsg: each
 * request resets them to -1 and an empty string, and they are filled from the response's error
 * code and message only when a reply is parsed. A null return means there is no usable response,
 * whether from a non-200 status, any exception, or a log-type request diverted to LogUploader.
 */
package com.bw.bradaza.lite.remote;

import android.app.Activity;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.model.CommnReq;
import com.bw.bradaza.lite.model.CommnResp;
import com.bw.bradaza.lite.util.LogUploader;
import com.bw.bradaza.lite.util.LogUtil;
import com.bw.bradaza.lite.util.NetworkHelper;
import com.bw.bradaza.lite.util.RequestSerializer;
import com.bw.bradaza.lite.util.ResponseDecoder;
import com.bw.bradaza.lite.util.StringDigest;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public abstract class BaseLite {
	/**
	 * Last error code: -1 after a failed or unparsed request, otherwise the server's errCode.
	 * Subclasses also overwrite it and return it through getCodeBase.
	 */
	protected int mCode;
	protected String mMsg;

	protected int getCodeBase() {
		return mCode;
	}

	public String getMsgBase() {
		return mMsg;
	}

	/**
	 * Object-based post. With stringKeyType 1 the request is a log report and may be diverted
	 * before any network work; any other value skips that check and goes straight to the request.
	 */
	public CommnResp doHttpPost(final String uri, CommnReq req
			, Class respClass
			, int stringKeyType) {
		CommnResp resp = null;
		
		// 打点开关控制
		if(stringKeyType == 1){
			// 打点开关未开启、上传地址为空或网络不可用时，交由 LogUploader 处理，不直接发送请求
			if(GcSdkLite.getInstance().getLogEnable() != 1 || GcSdkLite.getInstance().getLogUrl() == null
					|| !NetworkHelper.checkConnectivity()){
				// Hands LogUploader only the last path segment, e.g. ".../dsp_active" gives
				// "dsp_active". mCode and mMsg are not reset on this path, so a caller reading
				// them sees the previous values (0 and null on a new instance).
				String path = uri.substring(uri.lastIndexOf("/") + 1);
				LogUploader.upload((Activity)GcSdkLite.getInstance().getContext(), path, req, stringKeyType);
				return resp;
			}
		}
		
		// Reset before the try so that a non-200 status or any thrown exception leaves the code at
		// -1.
		mCode = -1;
		mMsg = "";

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			String json = RequestSerializer.toJson(req);
			LogUtil.log("[REQUEST-->]" + json);
			// Runs before doMpEncode and before the response is decoded with the same
			// stringKeyType, so both directions follow the StringDigest setup done here.
			StringDigest.initKey(stringKeyType);
			byte[] encrypted = doMpEncode(json.getBytes("UTF-8"));
			Map<String, String> headers = new Hashtable<String, String>();
			// 上送请求中添加语言字段
			String language = Locale.getDefault().getLanguage() + "-" +Locale.getDefault().getCountry();
			LogUtil.logVerbose("Accept-Language:" + language);
			headers.put("Accept-Language", language);
			headers.put("Content-Type", "application/octet-stream");
			
			LogUtil.log("[resp-->]url = " + uri);
			int status = NetworkHelper.httpPost(uri, headers, encrypted, baos);
			LogUtil.log("[resp-->]status = " + status);
			// Any status other than 200 returns null with mCode still -1, and the body collected
			// in baos is dropped.
			if(status != HttpURLConnection.HTTP_OK){
				baos.close();
				return resp;
			}

			ResponseDecoder respDecoder = new ResponseDecoder();
			// The reply goes through ResponseDecoder keyed by stringKeyType, unlike the string
			// overload, which uses doMpDecode.
			byte[] responseBytes = respDecoder.decode(baos, stringKeyType);
			String responseString = new String(responseBytes, "UTF-8");
			LogUtil.log("[RESPONSE-->]" + responseString);

			resp = (CommnResp) RequestSerializer.fromJson(responseString,
					respClass);
			// If deserialization yields null, this line throws, the catch swallows the exception,
			// and null is returned with mCode still -1.
			mCode = resp.getErrCode();
			mMsg = resp.getMsg();
			baos.close();
		} catch (Exception e) {
			// Every failure is swallowed and the stack trace prints only in debug mode, so callers
			// detect failure by the null return or by mCode.
			if(LogUtil.debug)
				e.printStackTrace();
		}
		return resp;
	}

	/**
	 * String-body variant: posts reqStr as given, with no log-switch check and no JSON
	 * serialization.
	 */
	public CommnResp doHttpPost(final String uri, String reqStr
			, Class respClass
			, int stringKeyType) {
		mCode = -1;
		mMsg = "";
		CommnResp resp = null;

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			LogUtil.log("[REQUEST-->]" + reqStr);
			StringDigest.initKey(stringKeyType);
			byte[] encrypted = doMpEncode(reqStr.getBytes("UTF-8"));
			Map<String, String> headers = new Hashtable<String, String>();
			// 上送请求中添加语言字段
			String language = Locale.getDefault().getLanguage() + "-" +Locale.getDefault().getCountry();
			LogUtil.logVerbose("Accept-Language:" + language);
			headers.put("Accept-Language", language);
			headers.put("Content-Type", "application/octet-stream");

			// Appends "?_t=" followed by the current millisecond count, so requests made in
			// different milliseconds never share a URL.
			int status = NetworkHelper.httpPost(uri + "?_t="
					+ System.currentTimeMillis(), headers, encrypted, baos);
			LogUtil.log("[resp-->]status = " + status);

			if(status != HttpURLConnection.HTTP_OK){
				baos.close();
				return resp;
			}

			// Decrypts the raw body with doMpDecode rather than ResponseDecoder.
			byte[] plainBytes = doMpDecode(baos.toByteArray());
			String respString = new String(plainBytes, "UTF-8");
			LogUtil.log("[RESPONSE-->]" + respString);

			resp = (CommnResp) RequestSerializer.fromJson(respString, respClass);
			mCode = resp.getErrCode();
			mMsg = resp.getMsg();
			baos.close();
		} catch (Exception e) {
			if(LogUtil.debug)
				e.printStackTrace();
		}
		return resp;
	}

	/**
	 * Encrypts the whole buffer with StringDigest's primary step, then runs the secondary step
	 * over the full primary output. Both doHttpPost overloads call StringDigest.initKey before
	 * reaching here.
	 */
	byte[] doMpEncode(byte[] plainBytes) throws GeneralSecurityException {
		byte[] primary = StringDigest.encryptPrimary(plainBytes, 0, plainBytes.length);
		return StringDigest.encryptSecondary(primary, 0, primary.length);
	}

	/**
	 * Applies the primary and then the secondary decryption step, each over its whole input; the
	 * string overload of doHttpPost uses it for the response body.
	 */
	byte[] doMpDecode(byte[] encoded) throws GeneralSecurityException {
		byte[] primary = StringDigest.decryptPrimary(encoded, 0, encoded.length);
		return StringDigest.decryptSecondary(primary, 0, primary.length);
	}
}
