package com.cysavan.demo.widget;

import android.content.Context;
import android.content.Intent;

import com.cysavan.demo.WebViewActivity;
import com.hsar.arwidget.ARWidget;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web widget: shows nothing in AR; once detected it opens the first resource's "content" URL in
 * WebViewActivity.
 */
public class CustormerWebWidget extends ARWidget {

	private Context mContext;
	@Override
	public void init(Context context){
		mContext = context;
	}
	@Override
	public void onWidgetCreate() {
		
	}

	@Override
	public void onWidgetDetected() {
		//open the url stored in the first resource
		String data = getCloudRecoResult().getInstances().get(0).getResources().get(0).getResource_data();
		try {
			JSONObject object = new JSONObject(data);
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("url", object.optString("content"));
			mContext.startActivity(intent);
			setDeletable(true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWidgetDisappear() {
		
	}

	@Override
	public void onWidgetDestroy() {
		
	}

}
