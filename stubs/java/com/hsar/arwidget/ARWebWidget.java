// Stand-in for the AR SDK's ARWebWidget (not served by any registry): a web page on the target; touching it opens
// the resource's "content" URL in com.hsar.out.demo.WebViewActivity.
package com.hsar.arwidget;

import android.content.Intent;

import com.hsar.arview.ARView;
import com.hsar.arview.ARViewTouchEventListener;
import com.hsar.out.demo.WebViewActivity;

public class ARWebWidget extends ARWidget {

	@Override
	public void onWidgetCreate() {
		ARView page = new ARView();
		page.setARViewTouchEventListener(new ARViewTouchEventListener() {
			@Override
			public void onTouchDown() {
			}

			@Override
			public void onTouchUp() {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("url", getContent());
				context.startActivity(intent);
			}
		});
		addSubARView(page);
	}
}
