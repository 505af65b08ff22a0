// Stand-in for the AR SDK's ARViewTouchEventListener (not served by any registry): a touch down/up on an AR view
// (RecoARFragment dispatches the screen touches to the shown widget).
package com.hsar.arview;

public interface ARViewTouchEventListener {
	void onTouchDown();

	void onTouchUp();
}
