/*
 * AR widget that shows the shared video player on a recognized target, with a loading view on top.
 * When the video finishes, it opens WebViewActivity at the URL read from the first resource of the
 * first recognition instance. init must run before onWidgetCreate because it builds the loading
 * view. onWidgetCreate takes the player from MediaEngine, subscribes to completion and adds both
 * views. render and the touch checks rely on the player and video set there, and after
 * onWidgetDestroy clears them they can no longer be used.
 */
package com.cysavan.demo.widget;

import HSAR.STATUS;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.cysavan.demo.WebViewActivity;
import com.hsar.VideoPlayback.MEDIA_STATE;
import com.hsar.VideoPlayback.VideoPlayerHelper;
import com.hsar.arview.ARLoadingView;
import com.hsar.arview.ARVideo;
import com.hsar.arview.ARViewTouchEventListener;
import com.hsar.arwidget.ARWidget;
import com.hsar.data.CloudRecoResult;
import com.hsar.media.MediaEngine;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

public class CustormerARVideoAutoToUrlWidget extends ARWidget implements ARViewTouchEventListener,MediaPlayer.OnCompletionListener{
	public Context mContext;
	private VideoPlayerHelper videoPlayerHelper = null;
	public MediaPlayer mediaPlayer = null;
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
		// setOnCompletionListener keeps a single listener, so this replaces whatever completion
		// handler the shared MediaPlayer had before.
		mediaPlayer = videoPlayerHelper.mMediaPlayer;
		mediaPlayer.setOnCompletionListener(this);
		arVideo = new ARVideo();
		arVideo.bIsTouchEnable = true;
		arVideo.bIsAnimationOn = false;
		arVideo.videoRatio=videoRatio;
		arVideo.mVideoPlayerHelper = videoPlayerHelper;
		videoPlayerHelper.pause();
		addSubARView(arVideo);
		
		loadView.setScale(0.5f);
		addSubARView(loadView);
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
		
	}
	public void onTouchUp() {
		setDeletable(true);
	}
	
	public boolean isTouchOutSideWhenDisappear()
	{
		// True only when the inherited intersection point misses the video and the recognition
		// status is DISAPPEAR.
		return (false == arVideo.isPointInside(intersectionPoint[0],intersectionPoint[1])
				&&  result.mStatus == STATUS.DISAPPEAR);
		
	}
	public boolean isTouchInSideWhenPlaying()
	{
		return ( true == arVideo.isPointInside(intersectionPoint[0],intersectionPoint[1])
				&& videoPlayerHelper.mCurrentState == MEDIA_STATE.PLAYING );
		
	}
	
	public void render(GL10 gl)
	{
		if(videoPlayerHelper.mCurrentState==MEDIA_STATE.PLAYING)
		{
			// Hidden once playback is seen, and nothing here sets it back if playback later stops.
			loadView.bIsHidden = true;
		}
		super.render(gl);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		//when the video ends, open the url stored in the first resource
		CloudRecoResult mCloudRecoResult = getCloudRecoResult();
		// The fallback survives only when the data is not valid JSON; parsed JSON without a
		// content key still replaces it through optString.
		String url = "http://www.baidu.com";
		// Requires at least one instance holding at least one resource, or get throws.
		String data = mCloudRecoResult.getInstances().get(0).getResources().get(0).getResource_data();
		try {
			JSONObject object = new JSONObject(data);
			url = object.optString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtra("url", url);
		mContext.startActivity(intent);
		// The shared player is paused after the web page is requested, and the widget is marked
		// deletable.
		MediaEngine.instance().getVideoPlayer().pause();
		setDeletable(true);
	}
}
