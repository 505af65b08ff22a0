// Stand-in for the AR SDK's ARMusicWidget (not served by any registry): plays its resource's "source" audio while
// the target is tracked.
package com.hsar.arwidget;

import com.hsar.VideoPlayback.VideoPlayerHelper;
import com.hsar.data.Resource;

public class ARMusicWidget extends ARWidget {
	private VideoPlayerHelper player;

	@Override
	public void onWidgetCreate() {
		player = new VideoPlayerHelper();
		Resource resource = getResource(0);
		if (resource != null) {
			player.load(resource.getValue("source"));
		}
	}

	@Override
	public void onWidgetDetected() {
		player.play();
	}

	@Override
	public void onWidgetDisappear() {
		player.pause();
	}

	@Override
	public void onWidgetDestroy() {
		player.deinit();
	}
}
