/*
 * Shows a page of entries for collection, sharing, about and feedback; three of them open other
 * activities and one opens the ShareSDK one-key share panel. initValue initialises ShareSDK when
 * the page is created, before any share can start. The activity itself is the share callback. For
 * the share action only, each callback posts a message whose arg1 holds a result code, and the
 * handler turns that code into a toast on the thread that created it.
 */
package com.selveno.caiyunlong.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.selveno.caiyunlong.R;

import java.util.HashMap;

public class MoreActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener {
	public TextView xbtnFeedback;// feedback
	public TextView xbtnAbout;// About
	public TextView xbtnCollection;// Collection
	public TextView txTitle;
	public TextView xbtnShare;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		init();
		setListener();
		initValue();
	}

	@Override
	protected void init() {
		txTitle = (TextView) findViewById(R.id.tx_title);
		xbtnAbout = (TextView) findViewById(R.id.tx_about);
		xbtnShare = (TextView) findViewById(R.id.xbtn_share);
		xbtnCollection = (TextView) findViewById(R.id.xbtn_collection);
		xbtnFeedback = (TextView) findViewById(R.id.xbtn_feedback);
	}

	@Override
	protected void setListener() {
		xbtnAbout.setOnClickListener(this);
		xbtnShare.setOnClickListener(this);
		xbtnCollection.setOnClickListener(this);
		xbtnFeedback.setOnClickListener(this);

	}

	@Override
	protected void initValue() {
		txTitle.setText(R.string.more_title);
		// Runs once per page creation, so the SDK is ready before showShare can be reached from a
		// click.
		ShareSDK.initSDK(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xbtn_collection:
			StartingActivty(CollectionActivity.class);
			break;
		case R.id.xbtn_share:
			showShare();
			break;
		case R.id.tx_about:
			StartingActivty(com.cysavan.demo.AboutActivity.class);
			break;
		case R.id.xbtn_feedback:
			StartingActivty(FeedBackActivity.class);
			break;

		default:
			break;
		}
	}
	// share SDK
	private void showShare() {
		 // Builds a one-key share with the app name as both notification and title, fixed text and
		 // link, and this activity as the result callback; single sign-on is turned off for
		 // authorisation.
		 OnekeyShare oks = new OnekeyShare();
		 oks.disableSSOWhenAuthorize();
		 oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		 oks.setTitle(getString(R.string.app_name));
		 oks.setText("\u3010\u62cd\u56fe\u76f4\u8d2d\u3011\u662f\u5229\u7528\u667a\u80fd\u56fe\u50cf\u8bc6\u522b\u6280\u672f\u6253\u9020\u7684\u3001\u907f\u514d\u5047\u8d27\u7684\u8d2d\u7269\u5de5\u5177\u3002\u7528\u6237\u53ea\u9700\u901a\u8fc7\u667a\u80fd\u624b\u673a\u62cd\u6444\u4ea7\u54c1\u5305\u88c5\u3001\u6807\u7b7e\u3001\u4e66\u520a\u6742\u5fd7\u3001\u4ea7\u54c1\u5ba3\u4f20\u518c\u7b49\u76f8\u5173\u56fe\u50cf\uff0c\u76f4\u63a5\u8fde\u63a5\u5230\u7535\u5546\u7684\u76f8\u5e94\u5546\u54c1\u9875\u9762\uff0c\u4e0b\u5355\u8d2d\u4e70\u3002\u60f3\u4e70\u5565\u5c31\u62cd\u5565\uff01http://app.sample.example/share");
		 oks.setUrl("http://app.sample.example/share");
		 oks.setCallback(this);
		 oks.show(this);
	}
	/**
	 * Result codes in arg1 are 1 for success, 2 for failure and 3 for cancel. Any other code still
	 * shows a toast, with empty text.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			String text_inf = "";
            switch(msg.arg1) {
            case 1:
                text_inf ="分享成功！";
                break;
            case 2:
                text_inf ="分享失败！";
                break;
            case 3:
                text_inf ="分享取消！";
                break;
            default:
                text_inf ="";
            }
            Toast.makeText(MoreActivity.this,text_inf, Toast.LENGTH_SHORT).show();			
		};
	};
	// action 9: share
	@Override
	public void onCancel(Platform platform, int action) {
		// Other action codes post nothing, so no toast appears for them. arg2 and obj carry the
		// action and platform, but the handler reads only arg1.
		if (action == 9) {
			Message msg=new Message();
			msg.arg1=3;
			msg.arg2=action;
			msg.obj=platform;
			handler.sendMessage(msg);
	    }
		
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Posts the success code 1 for the share action only; the result map is not used.
		if (action == 9) {
			Message msg=new Message();
			msg.arg1=1;
			msg.arg2=action;
			msg.obj=platform;
			handler.sendMessage(msg);
	    }		
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The stack trace is printed for every action, but only the share action leads to a toast.
		t.printStackTrace();
		if (action == 9) {
			Message msg=new Message();
			msg.arg1=2;
			msg.arg2=action;
			msg.obj=platform;
			handler.sendMessage(msg);
	    }
	}
}
