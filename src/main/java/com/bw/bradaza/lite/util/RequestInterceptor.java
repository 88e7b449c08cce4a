package com.bw.bradaza.lite.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Logs each request's URL before it is sent.
 */
public class RequestInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		LogUtil.debug("[intercept-->]" + chain.request().url());
		// The request goes on unchanged; only its URL is logged, at debug level.
		return chain.proceed(chain.request());
	}
}
