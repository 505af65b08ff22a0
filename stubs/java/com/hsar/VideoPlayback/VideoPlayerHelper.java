// Stand-in for the AR SDK's VideoPlayerHelper (not served by any registry): plays one movie with android.media.MediaPlayer
// and keeps its state; play() before the movie is prepared starts it once it is.
package com.hsar.VideoPlayback;

import android.media.MediaPlayer;

import java.io.IOException;

public class VideoPlayerHelper {
	public MediaPlayer mMediaPlayer = new MediaPlayer();
	public MEDIA_STATE mCurrentState = MEDIA_STATE.NOT_READY;
	public String mMovieUrl;
	private boolean playWhenReady;
	private boolean released;

	/** Prepares the movie at url in the background. */
	public void load(String url) {
		mMovieUrl = url;
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mCurrentState = MEDIA_STATE.READY;
				if (playWhenReady) {
					play();
				}
			}
		});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mCurrentState = MEDIA_STATE.REACHED_END;
			}
		});
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mCurrentState = MEDIA_STATE.ERROR;
				return true;
			}
		});
		try {
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepareAsync();
		} catch (IOException | RuntimeException e) {
			mCurrentState = MEDIA_STATE.ERROR;
		}
	}

	public void play() {
		if (mCurrentState == MEDIA_STATE.NOT_READY) {
			playWhenReady = true;
		} else if (mCurrentState == MEDIA_STATE.READY || mCurrentState == MEDIA_STATE.PAUSED
				|| mCurrentState == MEDIA_STATE.REACHED_END) {
			mMediaPlayer.start();
			mCurrentState = MEDIA_STATE.PLAYING;
		}
	}

	public void pause() {
		playWhenReady = false;
		if (mCurrentState == MEDIA_STATE.PLAYING) {
			mMediaPlayer.pause();
			mCurrentState = MEDIA_STATE.PAUSED;
		}
	}

	/** Releases the player; the helper can't play again. */
	public void deinit() {
		playWhenReady = false;
		if (!released) {
			mMediaPlayer.release();
			released = true;
		}
		mCurrentState = MEDIA_STATE.NOT_READY;
	}

	public boolean isReleased() {
		return released;
	}
}
