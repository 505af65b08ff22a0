// Stand-in for ShareSDK's OnekeyShare (not served by any registry): show(Context) opens Android's own
// share chooser (ACTION_SEND text with the title, text and url) and reports back through the
// callback: onComplete(platform, 9, ...) when the chooser was started, onError when it could not be.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
	private static final int ACTION_SHARE = 9;

	private String title;
	private String text;
	private String url;
	private PlatformActionListener callback;

	/** Nothing to authorise: the chooser hands the text to the app the user picks. */
	public void disableSSOWhenAuthorize() {
	}

	/** The chooser shows no notification; the icon and title are not used. */
	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Platform platform = new Platform();
		if (!ShareSDK.isInitialized()) {
			report(platform, new IllegalStateException("ShareSDK.initSDK was not called"));
			return;
		}
		String body = text == null ? "" : text;
		if (url != null && !body.contains(url)) {
			body = body + " " + url;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, body);
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			report(platform, e);
			return;
		}
		if (callback != null) {
			HashMap<String, Object> res = new HashMap<String, Object>();
			res.put("title", title);
			res.put("text", body);
			res.put("url", url);
			callback.onComplete(platform, ACTION_SHARE, res);
		}
	}

	private void report(Platform platform, Throwable t) {
		if (callback != null) {
			callback.onError(platform, ACTION_SHARE, t);
		}
	}
}
