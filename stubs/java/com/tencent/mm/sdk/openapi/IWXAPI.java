// Stand-in for the WeChat SDK's IWXAPI (not served by any registry): the link to the WeChat app that
// ui.user.WebActivity uses; made by WXAPIFactory.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	void registerApp(String appId);

	/** Whether the WeChat app is installed on the device. */
	boolean isWXAppInstalled();

	/** Opens the WeChat app; false when it is not installed. */
	boolean openWXApp();
}
