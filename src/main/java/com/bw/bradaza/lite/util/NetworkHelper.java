/*
 * Static network helpers that share state: initConnectivityOnce stores a weak context, and
 * checkConnectivity uses it to refresh the static type and apn that getNetwork, getLocalIpAddress
 * and setProxy read. GET requests go through an Apache DefaultHttpClient with the system proxy off
 * WiFi. POST requests go through a new OkHttp client with a JSON body. Both copy the response body
 * into the caller's stream and return the HTTP status, or -1 when no status was obtained. One
 * ConnectionChangeReceiver is registered and unregistered under a static flag.
 */
package com.bw.bradaza.lite.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class NetworkHelper {
	/**
	 * Kept so that unregistering passes the same instance that was registered.
	 */
	static ConnectionChangeReceiver conChangeReceiver;
	
	/**
	 * Set only after registration succeeds, so repeated register calls add no second receiver.
	 */
	static boolean registerReceiver = false;
	
	
	/**
	 * Network type from the last successful check (0 mobile, 1 WiFi) or -1 with no connection; it
	 * holds Java's default 0 until a check runs with a live context.
	 */
	static int type;
	static String apn;
	/**
	 * Weak so the helper does not keep the context alive; once it is cleared, checkConnectivity
	 * stops refreshing type and apn.
	 */
	static WeakReference<Context> contextRef;
	
	/**
	 * For current default network info.
	 * 
	 * @return 0 for mobile, 1 for WiFi, and -1 for no connections available.
	 */
	public static int initConnectivityOnce(Context context) {
		// Each call replaces any earlier context, and the check below runs while the caller still
		// holds it, so the returned type is current.
		contextRef = new WeakReference<Context>(context);
		checkConnectivity();
		
		return type;
	}
	
	/**
	 * Null headers add nothing; the status comes from doHttpRequest, so -1 means execute() failed.
	 */
	public static int httpGet(String uri, Map<String,String> headers, OutputStream responseStream) {
		LogUtil.debug("Ready for HTTP/GET: " + uri);
		HttpGet httpRequest = new HttpGet(uri);
		if (headers != null) {
			for (String key : headers.keySet()) {
				httpRequest.addHeader(key, headers.get(key));
			}
		}
		
		return doHttpRequest(httpRequest, responseStream);
	}
	
	/**
	 * Builds a fresh client for every call with 10 s connect and 20 s read and write timeouts plus
	 * RequestInterceptor. It returns the status code, or -1 when the call throws IOException.
	 * responseStream must be non-null here, because the body is written to it directly.
	 */
	public static int httpPost(String uri, Map<String,String> headers, byte[] postData, OutputStream responseStream) {
		LogUtil.debug("Ready for HTTP/POST: " + uri);

		int code = -1;

		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.dispatcher().setMaxRequestsPerHost(10);
		okHttpClient.dispatcher().setMaxRequests(64);
		// newBuilder shares the dispatcher and connection pool of the client above, so the limits
		// just set carry over.
		okHttpClient = okHttpClient.newBuilder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(20, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.addInterceptor(new RequestInterceptor()).build();
		// A null payload is sent as a single zero byte, not as an empty body.
		if (postData == null) {
			postData = new byte[1];
		}

		RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), postData);

		Request request = new Request.Builder().post(body).addHeader("Connection", "close").url(uri).build();

		try {
			Response response = okHttpClient.newCall(request).execute();
			// The whole body is read into one String and then re-encoded with the platform default
			// charset before being written.
			String content = response.body().string();

			responseStream.write(content.getBytes());

			// Set only after the body has been written, so a failure while reading or writing
			// returns -1 even though a status arrived.
			code = response.code();
		} catch (SocketTimeoutException e) {
			Log.i("BradaZa","ontask rerun: "+e.getCause());
			// Only on a timeout are the client's calls cancelled and its pooled connections
			// evicted; other IOExceptions are just printed.
			okHttpClient.dispatcher().cancelAll();
			okHttpClient.connectionPool().evictAll();
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return code;
	}
	
	/**
	 * Check if connectivity available
	 * @return true if available, or false if unavailable
	 */
	public static boolean checkConnectivity(){
		// Without a stored context (never initialised or already collected) it reports true and
		// leaves type and apn as they were.
		Context context = null;
		if (contextRef != null) {
			context = contextRef.get();
		}
		if (context == null) {
			return true;
		}
		
		ConnectivityManager connectivityManager = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			type = info.getType();
			apn = info.getExtraInfo();
			LogUtil.debug("Active connectivity details: type=" + type +
					", extra=" + info.getExtraInfo() +
					", more=[" + info + "]");
			return true;
		}
		
		// No active or no available network marks the type as -1 so later reads of getNetwork see
		// "none".
		type = -1;
		apn = null;
		LogUtil.info("No active connectivity available.");
		return false;
	}
	
	public static String int2ip(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}
	public static String getLocalIpAddress(Context context) {
		String ipaddress = "0.0.0.0";
		if(!checkConnectivity()){
			return ipaddress;
		}

		if(type == 1){
			try {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				ipaddress = int2ip(wifiInfo.getIpAddress());
			} catch (Exception e) {}
		}else if(type == 0){
			try {
				// Only the first address of each interface is considered; the first non-loopback IPv4 one is taken
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
					if (enumIpAddr.hasMoreElements()) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
							ipaddress = inetAddress.getHostAddress();
							break;
						}
					}
				}
			} catch (Exception e) {}
		}
		return ipaddress;
	}
	 /**
	  * Uses 10 s connect and socket timeouts, follows redirects, skips Expect: 100-continue and
	  * may route through a proxy. Any exception is logged and swallowed rather than rethrown.
	  */
	 static int doHttpRequest(HttpUriRequest request, OutputStream responseStream) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParameters = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		httpParameters.setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, true);

		setProxy(httpClient);
		HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), false);

		// Returned unchanged when execute() throws, so callers see -1 when no status line was
		// received.
		int statusCode = -1;
		InputStream inputS = null;
		try{
			HttpResponse httpResponse = httpClient.execute(request);
			// Captured before the body is read, so a failure while copying still returns the real
			// status.
			statusCode = httpResponse.getStatusLine().getStatusCode();
			LogUtil.debug("HTTP Status: " + statusCode);

			HttpEntity entity = httpResponse.getEntity();
			Header cEnc = entity.getContentEncoding();
			LogUtil.debug("Response content-encoding: " + (cEnc != null ? cEnc.getValue() : ""));
		    LogUtil.debug("Response content-length: " + entity.getContentLength());
		    inputS = entity.getContent();

		    String contentEncoding = null;
		    if (cEnc != null)
		        contentEncoding = cEnc.getValue();
		    long count = dumpResponseEntity(inputS, responseStream, contentEncoding);
		    LogUtil.debug("Response bytes received: " + count);
		}catch (Exception e){
			e.printStackTrace();
			LogUtil.error(e.getMessage());
		}finally {
			try {
				// Only the entity stream is closed; the caller's output stream stays open.
				if (inputS != null)inputS.close();
			} catch (Exception ignored) {}
		}
		return statusCode;
	}

	private static void setProxy(DefaultHttpClient httpClient) {
		// The || order refreshes the type before getNetwork reads it; no proxy is set when offline
		// or on WiFi.
		if (!checkConnectivity() || getNetwork() == 1) {
			return;
		}

		String host = Proxy.getDefaultHost();

		// A proxy is added only when the system reports a default host, together with its default
		// port.
		if (host != null) {
			int port = Proxy.getDefaultPort();
			HttpHost proxy = new HttpHost(host, port);
			LogUtil.debug("Use proxy: " + proxy);
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
	}

	/**
	 * A null output stream returns 0 without reading the input. Otherwise bytes are copied raw in
	 * 512-byte chunks until end of stream, and the total is returned as an int.
	 */
	static int dumpResponseEntity(InputStream inputS, OutputStream responseStream, String contentEncoding) throws IOException {
		if (responseStream == null)
			return 0;
		
		byte[] buffer = new byte[512];
		int c = 0;
		int count = 0;
		
		while((c = inputS.read(buffer)) != -1) {
			count += c;
			responseStream.write(buffer, 0, c);
		}
		
		return count;
	}
	public static void registerDateTransReceiver(Context context,ConnectionChangeReceiver.NetworkChangeListener listener){
		// Only the first call registers; later listeners are ignored until
		// unRegisterDateTransReceiver clears the flag.
		if (!registerReceiver) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectionChangeReceiver.CONNECTIVITY_CHANGE_ACTION);
			filter.setPriority(1000);
			conChangeReceiver = new ConnectionChangeReceiver(listener);
			// Registered on the application context, which unRegisterDateTransReceiver is given.
			context.getApplicationContext().registerReceiver(conChangeReceiver, filter);
			registerReceiver = true;
		}
	}
	
	public static void unRegisterDateTransReceiver(Context context){
		// Only a registered receiver is unregistered; a later register call registers it again.
		if (registerReceiver) {
			context.unregisterReceiver(conChangeReceiver);
			registerReceiver = false;
		}
	}
	
	/**
	 * Returns the cached type without refreshing it.
	 */
	static int getNetwork() {
		return type;
	}

}
