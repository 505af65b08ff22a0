// Stand-in for the AR SDK's ARLoadingView (not served by any registry): the loading spinner shown over a widget
// until its video plays (the widget sets bIsHidden); it takes no touches.
package com.hsar.arview;

import android.content.Context;

public class ARLoadingView extends ARView {

	/** The context the spinner would be drawn with; this stand-in draws nothing. */
	public ARLoadingView(Context context) {
		bIsTouchEnable = false;
	}
}
