// Stand-in for the AR SDK's ARVideo (not served by any registry): a video on the target's plane, played by its
// VideoPlayerHelper while the target is tracked and paused when it is lost.
package com.hsar.arview;

import com.hsar.VideoPlayback.VideoPlayerHelper;

public class ARVideo extends ARView {
	public boolean bIsAnimationOn;
	/** height / width of the video. */
	public float videoRatio = 1f;
	public VideoPlayerHelper mVideoPlayerHelper;

	@Override
	protected float aspect() {
		return videoRatio;
	}

	@Override
	public void onTracking(boolean tracked) {
		if (mVideoPlayerHelper == null) {
			return;
		}
		if (tracked) {
			mVideoPlayerHelper.play();
		} else {
			mVideoPlayerHelper.pause();
		}
	}
}
