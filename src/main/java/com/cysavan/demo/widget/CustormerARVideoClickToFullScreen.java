/*
 * AR widget that shows the shared video player with a loading view on a recognized target.
 * Touching the video hands the player's current movie URL to MySurfaceVideo through its static
 * palyVideoWithUrl, then pauses the AR player and marks the widget deletable. init must precede
 * onWidgetCreate because it creates the loading view, and render depends on the player set in
 * onWidgetCreate.
 */
package com.cysavan.demo.widget;

import HSAR.STATUS;

import android.content.Context;

import com.hsar.VideoPlayback.MEDIA_STATE;
import com.hsar.VideoPlayback.VideoPlayerHelper;
import com.hsar.arview.ARLoadingView;
import com.hsar.arview.ARVideo;
import com.hsar.arview.ARViewTouchEventListener;
import com.hsar.arwidget.ARWidget;
import com.hsar.media.MediaEngine;
import com.hsar.out.demo.MySurfaceVideo;
import com.hsar.utils.SystemOut;

import javax.microedition.khronos.opengles.GL10;

public class CustormerARVideoClickToFullScreen extends ARWidget implements ARViewTouchEventListener{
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
		arVideo.setARViewTouchEventListener(new ARViewTouchEventListener() {
			
			@Override
			public void onTouchUp() {
				
				
			}
			
			@Override
			public void onTouchDown() {
				// Passes the URL the shared player holds, so the full-screen view receives the
				// same movie the AR video was given.
				MySurfaceVideo.palyVideoWithUrl(mContext, videoPlayerHelper.mMovieUrl);
				// Pausing and marking deletable both happen after the full-screen view has been
				// requested.
				MediaEngine.instance().getVideoPlayer().pause();
				setDeletable(true);
			}
		});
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
		SystemOut.println("onTouchDown");
	}
	public void onTouchUp() {
		// Releasing a touch anywhere on the widget marks it deletable, even without a press on the
		// video.
		setDeletable(true);
	}
	
	public boolean isTouchOutSideWhenDisappear()
	{
		// True only when the intersection point is outside the video and the recognition status is
		// DISAPPEAR.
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
		// Hides the loading view once playback starts; nothing here makes it visible again.
		if(videoPlayerHelper.mCurrentState==MEDIA_STATE.PLAYING)
		{
			loadView.bIsHidden = true;
		}
		super.render(gl);
	}
	
	
	
}
