// Stand-in for the AR SDK's CysaVanOauth (not served by any registry): keeps the app's context, key, secret and
// collection id that the app gives it; this stand-in makes no key and asks no server.
package com.hsar.net;

import android.content.Context;

public class CysaVanOauth {
	private static CysaVanOauth instance;
	private static String collectionId;

	private Context context;
	private String appKey;
	private String appSecret;

	public static synchronized CysaVanOauth getInstance() {
		if (instance == null) {
			instance = new CysaVanOauth();
		}
		return instance;
	}

	public void init(Context context, String appKey, String appSecret) {
		this.context = context.getApplicationContext();
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	public static void setCollectionId(String id) {
		collectionId = id;
	}

	/** The application context given to init, or null before init. */
	public Context getContext() {
		return context;
	}
}
