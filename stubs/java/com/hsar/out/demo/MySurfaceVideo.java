// Stand-in for the AR SDK's demo MySurfaceVideo (not served by any registry): plays a video full screen in a
// VideoView: the "source" extra, or the "content" extra when there is no source; it closes when the
// video ends. Layout built in code.
package com.hsar.out.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class MySurfaceVideo extends Activity {

	public static void palyVideoWithUrl(Context context, String url) {
		Intent intent = new Intent(context, MySurfaceVideo.class);
		intent.putExtra("source", url);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("source");
		if (url == null || url.length() == 0) {
			url = getIntent().getStringExtra("content");
		}
		VideoView videoView = new VideoView(this);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		setContentView(videoView);
		videoView.setVideoURI(Uri.parse(url == null ? "" : url));
		videoView.start();
	}
}
