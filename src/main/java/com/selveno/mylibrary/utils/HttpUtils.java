package com.selveno.mylibrary.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One AsyncHttpClient shared by the whole app, so headers added to it go with every request and
 * requests can be cancelled by the Context that sent them.
 */
public class HttpUtils {
	/** Connect and response timeout, in milliseconds. */
	private static final int TIMEOUT = 20 * 1000;
	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		client.setTimeout(TIMEOUT);
	}

	public static AsyncHttpClient getClient() {
		return client;
	}

	/**
	 * POSTs the form params; the request is tagged with context for cancelRequests.
	 */
	public static void post(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(context, url, params, responseHandler);
	}
}
