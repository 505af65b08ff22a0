// Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry): makes an IWXAPI that asks
// the package manager for the WeChat app (package "com.tencent.mm") and starts its launch intent.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {

	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	/** checkSignature is not used: this stand-in only looks the app up by its package name. */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApp(context, appId);
	}

	private static class WXApp implements IWXAPI {
		private final Context context;
		private String appId;

		WXApp(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public void registerApp(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean openWXApp() {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
			if (intent == null) {
				return false;
			}
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}
	}
}
