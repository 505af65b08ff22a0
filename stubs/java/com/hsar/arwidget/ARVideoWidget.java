// Stand-in for the AR SDK's ARVideoWidget (not served by any registry): a video on the target, played with the
// MediaEngine's player (RecoARFragment plays it while the target is tracked).
package com.hsar.arwidget;

import com.hsar.arview.ARVideo;
import com.hsar.media.MediaEngine;

public class ARVideoWidget extends ARWidget {
	private ARVideo video;

	@Override
	public void onWidgetCreate() {
		video = new ARVideo();
		video.mVideoPlayerHelper = MediaEngine.instance().getVideoPlayer();
		addSubARView(video);
	}

	@Override
	public void onWidgetDestroy() {
		video.mVideoPlayerHelper.deinit();
	}
}
