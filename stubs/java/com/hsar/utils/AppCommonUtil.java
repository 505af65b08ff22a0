// Stand-in for the AR SDK's AppCommonUtil (not served by any registry): views and layouts looked up by resource name
// in the app's own package, the network check and dp to px.
package com.hsar.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;

public class AppCommonUtil {

	public static View findViewByIdName(Context context, String idName, View root) {
		int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
		return root.findViewById(id);
	}

	public static View findViewByLayoutName(Context context, String layoutName) {
		int id = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
		return LayoutInflater.from(context).inflate(id, null);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dip2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
