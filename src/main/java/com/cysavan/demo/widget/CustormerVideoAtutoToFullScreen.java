/*
 * Once created, reads the JSON of the first resource of the first recognition instance and starts
 * MySurfaceVideo with its source and content strings as extras, then marks itself deletable. It
 * adds no AR views, and init must run first so the context is set.
 */
package com.cysavan.demo.widget;

import android.content.Context;
import android.content.Intent;

import com.hsar.arwidget.ARWidget;
import com.hsar.out.demo.MySurfaceVideo;

import org.json.JSONObject;

public class CustormerVideoAtutoToFullScreen extends ARWidget {

	private Context mContext ;
	@Override
	public void init(Context context){
		mContext = context;
	}
	@Override
	public void onWidgetDetected() {
		
	}

	@Override
	public void onWidgetCreate() {
		//play the first resource's video full screen
		String data = cloudRecoResult.getInstances().get(0).getResources().get(0).getResource_data();
		try {
			JSONObject object = new JSONObject(data);
			String source = object.optString("source");
			String content = object.optString("content");
			Intent  intent = new Intent(mContext,MySurfaceVideo.class);
			intent.putExtra("source", source);
			intent.putExtra("content", content);
			mContext.startActivity(intent);
			setDeletable(true);
		} catch (Exception e) {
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
