/*
 * Shows a web page in a full-screen WebView built in code, loading the address passed as the
 * intent's "url" extra.
 */
package com.cysavan.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web page screen: loads the "url" extra; links open inside it.
 */
public class WebViewActivity extends Activity {
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// Pages that need scripts would not work without this; the annotation above silences the
		// lint warning about it.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
