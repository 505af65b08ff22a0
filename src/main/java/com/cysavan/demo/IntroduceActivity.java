/*
 * Serves as the start screen: it initializes the CysaVanOauth singleton with the app key, secret
 * and collection id held on Splash, loads a bundled HTML page into a WebView with a progress bar,
 * and offers two buttons that set RecoARFragment's static recognition mode before opening
 * CameraActivity. It registers itself with the OnDistinguish singleton as prefetch listener in
 * onCreate and clears it in onDestroy, showing a toast for each prefetch outcome. The options menu
 * either opens AboutActivity or starts a prefetch.
 */
package com.cysavan.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.hsar.net.CysaVanOauth;
import com.hsar.out.OnDistinguish;
import com.hsar.out.OnPreFectchListener;
import com.hsar.texture.RecoARFragment;

public class IntroduceActivity extends Activity implements OnPreFectchListener{
	
	private Button start;
	private Button auto;
	private WebView webView;
	private ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduce);
		CysaVanOauth.getInstance().init(this, Splash.appKey, Splash.appSecret);
		
		CysaVanOauth.setCollectionId(Splash.collectionID);
		init();
		// The listener lives on a singleton, so onDestroy must set it back to null or callbacks
		// would reach a destroyed activity.
		OnDistinguish.getInstance().setOnPreFectchListener(this);//增加监听
		start = (Button)findViewById(R.id.start);
		auto = (Button)findViewById(R.id.auto);
		start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//手动启动识别
				RecoARFragment.setRecoAutoMode(false);
				// The mode is a static setting on RecoARFragment, so it is set before
				// CameraActivity, which creates the fragment, is started.
				Intent intent = new Intent(IntroduceActivity.this,CameraActivity.class);
				startActivity(intent);
			}
		});
		auto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//自动启动识别
				RecoARFragment.setRecoAutoMode(true);
				Intent intent = new Intent(IntroduceActivity.this,CameraActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		progressBar =(ProgressBar) findViewById(R.id.progressBar);
		webView=(WebView) findViewById(R.id.web);	
		webView.getSettings().setAllowFileAccess(true);    
		webView.loadUrl("file:///android_asset/home.html");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (webView.getContentHeight() != 0) {
					
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading each clicked link in this same WebView and returning true keeps
				// navigation inside the app instead of passing the URL to another app.
				view.loadUrl(url); 
				return true;
			}

		});
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress runs from 0 to 100: at 100 the bar is hidden, and any lower value such
				// as 40 shows it set to 40, so it reappears when another link starts loading.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				progressBar.postInvalidate();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.introduce, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including one that matches neither id.
		if(item.getItemId()==R.id.about)
		{
			Intent intent = new Intent(this,AboutActivity.class);
			startActivity(intent);
		}else if(item.getItemId()== R.id.perfetch)
		{
			RecoARFragment.perFetches();//预加载方法
		}
		return true;
	}
	@Override
	protected void onDestroy() {
		OnDistinguish.getInstance().setOnPreFectchListener(null);
		super.onDestroy();
	}
	@Override
	public void preFectchFaild() {
		Toast.makeText(this, "预取资源失败", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void preFectchSuccess() {
		Toast.makeText(this, "预取资源成功", Toast.LENGTH_SHORT).show();
		
	}
}
