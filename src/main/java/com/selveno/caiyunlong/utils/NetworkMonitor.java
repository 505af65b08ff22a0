/*
 * Reports whether the device has a connected active network. It uses the application-wide context,
 * so callers need not pass one.
 */
package com.selveno.caiyunlong.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selveno.caiyunlong.ApplicationContext;

public class NetworkMonitor {
	/**
	 * 检查网络是否连接
	 */
	public static boolean checkNetworkInfo() {
		ConnectivityManager manager = (ConnectivityManager) ApplicationContext.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, info is null, and that counts as disconnected.
		return info != null && info.isConnected();
	}
}
