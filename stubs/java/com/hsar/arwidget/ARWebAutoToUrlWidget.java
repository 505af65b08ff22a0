// Stand-in for the AR SDK's ARWebAutoToUrlWidget (not served by any registry): opens the resource's "content" URL
// in com.hsar.out.demo.WebViewActivity as soon as the target is detected.
package com.hsar.arwidget;

import android.content.Intent;

import com.hsar.out.demo.WebViewActivity;

public class ARWebAutoToUrlWidget extends ARWidget {

	@Override
	public void onWidgetDetected() {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", getContent());
		context.startActivity(intent);
	}
}
