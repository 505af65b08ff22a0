/*
 * Holds one static AsyncHttpClient, given the app's timeout once, and sends POST requests through
 * it.
 */
package com.selveno.caiyunlong.utils;

import android.content.Context;

import com.selveno.caiyunlong.AppConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One client for every request of the app, so a Context's requests can be cancelled together.
 */
public class HttpUtils {
	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		// Runs once when the class loads, so every request through getClient or post uses this
		// timeout.
		client.setTimeout(AppConfig.HTTP_UTILS_DEFAULT_TIME_OUT);
	}

	public static AsyncHttpClient getClient() {
		return client;
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}

	/**
	 * The Context tags the request, so the client's cancelRequests for that Context can stop it;
	 * the overload without a Context gives no such handle.
	 */
	public static void post(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(context, url, params, responseHandler);
	}
}
