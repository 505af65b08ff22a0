// Stand-in for ShareSDK's ShareSDK (not served by any registry): the share service must be set up
// (initSDK) before OnekeyShare.show can share; sharing goes through Android's own share chooser.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context appContext;

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	/** Whether initSDK has been called. */
	public static boolean isInitialized() {
		return appContext != null;
	}
}
