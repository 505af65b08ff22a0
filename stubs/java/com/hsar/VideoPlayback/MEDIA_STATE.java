// Stand-in for the AR SDK's MEDIA_STATE (not served by any registry): the state of a VideoPlayerHelper.
package com.hsar.VideoPlayback;

public enum MEDIA_STATE {
	NOT_READY, READY, PLAYING, PAUSED, REACHED_END, ERROR
}
