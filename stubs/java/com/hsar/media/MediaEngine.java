// Stand-in for the AR SDK's MediaEngine (not served by any registry): hands out the video player for the movie of
// the widget being shown (set by RecoARFragment from the recognised resources); a released player is
// replaced by a new one.
package com.hsar.media;

import com.hsar.VideoPlayback.VideoPlayerHelper;

public class MediaEngine {
	private static MediaEngine instance;
	private VideoPlayerHelper player;
	private String movieUrl;

	public static synchronized MediaEngine instance() {
		if (instance == null) {
			instance = new MediaEngine();
		}
		return instance;
	}

	/** The movie the next player plays. */
	public void setMovieUrl(String url) {
		movieUrl = url;
	}

	public VideoPlayerHelper getVideoPlayer() {
		if (player == null || player.isReleased()) {
			player = new VideoPlayerHelper();
			if (movieUrl != null && movieUrl.length() > 0) {
				player.load(movieUrl);
			}
		}
		return player;
	}
}
