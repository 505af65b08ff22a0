// Stand-in for the AR SDK's ARImageWidget (not served by any registry): an image gallery on the target: the
// "content" URLs of its image resources (type 1); changeImage(index) selects the one shown.
package com.hsar.arwidget;

import com.hsar.data.Resource;

import java.util.ArrayList;
import java.util.List;

public class ARImageWidget extends ARWidget {
	private final List<String> images = new ArrayList<String>();
	private int current;

	@Override
	public void onWidgetCreate() {
		images.clear();
		for (int i = 0; getResource(i) != null; i++) {
			Resource resource = getResource(i);
			if (resource.getResource_type() == 1) {
				images.add(resource.getValue("content"));
			}
		}
		current = 0;
	}

	/** Shows the image at index (as counted among the image resources); other indexes are ignored. */
	public void changeImage(int index) {
		if (index >= 0 && index < images.size()) {
			current = index;
		}
	}

	/** The URL of the image shown, or null when the widget has no image. */
	public String getImageUrl() {
		return images.isEmpty() ? null : images.get(current);
	}
}
