/*
 * AR widget that shows the shared video player with a loading view, plus an ARButton inflated from
 * the demo_ar_button layout. Pressing the button reads the JSON content of the second resource of
 * the first recognition instance, opens WebViewActivity at that URL, pauses the player and marks
 * the widget deletable. The video's own touch listener does nothing, while the widget-level
 * onTouchUp marks it deletable. init must run before onWidgetCreate, which must run before render
 * or the touch checks.
 */
package com.cysavan.demo.widget;

import HSAR.STATUS;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cysavan.demo.WebViewActivity;
import com.hsar.VideoPlayback.MEDIA_STATE;
import com.hsar.VideoPlayback.VideoPlayerHelper;
import com.hsar.arview.ARButton;
import com.hsar.arview.ARLoadingView;
import com.hsar.arview.ARVideo;
import com.hsar.arview.ARViewTouchEventListener;
import com.hsar.arwidget.ARWidget;
import com.hsar.data.CloudRecoResult;
import com.hsar.media.MediaEngine;
import com.hsar.utils.AppCommonUtil;
import com.hsar.utils.SystemOut;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

public class CustormerARVideoButtonToUrlWidget extends ARWidget implements ARViewTouchEventListener{
	public Context mContext;
	private VideoPlayerHelper videoPlayerHelper = null;
	private ARVideo arVideo= null;
	private ARLoadingView loadView;
	public float videoRatio = 1.0f;
	public String templateID;
	public String themeID;
	public String url;
	@Override
	public void onWidgetDetected() {
		
	}
	public void init(Context context){
		mContext = context;
		loadView = new ARLoadingView(context);
	}
	public void onWidgetCreate()
	{
		videoPlayerHelper = MediaEngine.instance().getVideoPlayer();
		arVideo = new ARVideo();
		arVideo.bIsTouchEnable = true;
		arVideo.bIsAnimationOn = false;
		arVideo.videoRatio=videoRatio;
		arVideo.mVideoPlayerHelper = videoPlayerHelper;
		videoPlayerHelper.pause();
		// Both methods of the video's listener are empty, so touching the video does nothing in
		// this widget; only the button navigates.
		arVideo.setARViewTouchEventListener(new ARViewTouchEventListener() {
			
			@Override
			public void onTouchUp() {
				
				
			}
			
			@Override
			public void onTouchDown() {
				
			}
		});
		addSubARView(arVideo);
		
		loadView.setScale(0.5f);
		addSubARView(loadView);
		
		// Looked up by layout name through AppCommonUtil, so a layout with that name must exist in
		// the app's resources.
		View arbutton = AppCommonUtil.findViewByLayoutName(mContext,"demo_ar_button");
		ARButton mAButton = new ARButton();
		// The view is given a size of 190 by 50, then offset by (0, -1) and scaled by 0.9.
		mAButton.setView(mContext,arbutton, 190, 50);
		mAButton.setOffsetXY(0, -1);
		mAButton.setScale(0.9f);
		mAButton.setARViewTouchEventListener(new ARViewTouchEventListener() {
			
			@Override
			public void onTouchUp() {
				
			}
			@Override
			public void onTouchDown() {
				//open the url stored in the second resource
				CloudRecoResult mCloudRecoResult = getCloudRecoResult();
				// Kept only if the resource data fails to parse as JSON; otherwise optString's
				// result replaces it.
				String url = "http://www.baidu.com";
				// Index 1 requires the first instance to carry at least two resources, or get
				// throws.
				String data = mCloudRecoResult.getInstances().get(0).getResources().get(1).getResource_data();
				try {
					JSONObject object = new JSONObject(data);
					url = object.optString("content");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("url", url);
				SystemOut.println("---web---intent");
				mContext.startActivity(intent);
				MediaEngine.instance().getVideoPlayer().pause();
				// Pausing and marking deletable come after startActivity.
				setDeletable(true);
			}
		});
		addSubARView(mAButton);
	}
	
	@Override
	public void onWidgetDisappear() {
		
	}
	public void onWidgetDestroy()
	{
		arVideo = null;
		videoPlayerHelper.deinit();
		videoPlayerHelper = null;
	}
	public void onTouchDown() {
		SystemOut.println("onTouchDown");
	}
	public void onTouchUp() {
		// Any touch release on the widget marks it deletable.
		setDeletable(true);
	}
	
	public boolean isTouchOutSideWhenDisappear()
	{
		return (false == arVideo.isPointInside(intersectionPoint[0],intersectionPoint[1])
				&&  result.mStatus == STATUS.DISAPPEAR);
		
	}
	public boolean isTouchInSideWhenPlaying()
	{
		// True only when the touch point is on the video while the player state is PLAYING.
		return ( true == arVideo.isPointInside(intersectionPoint[0],intersectionPoint[1])
				&& videoPlayerHelper.mCurrentState == MEDIA_STATE.PLAYING );
		
	}

	public void render(GL10 gl)
	{
		// The loading view stays until the player reports PLAYING, and is not shown again
		// afterwards.
		if(videoPlayerHelper.mCurrentState==MEDIA_STATE.PLAYING)
		{
			loadView.bIsHidden = true;
		}
		super.render(gl);
	}
	
	
	
}
