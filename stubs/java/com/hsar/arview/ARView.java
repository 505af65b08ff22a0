// Stand-in for the AR SDK's AR views (not served by any registry): the common part of ARVideo, ARLoadingView and
// ARButton that ARWidget.addSubARView takes. A view is a rectangle on the target's plane, in the
// plane's coordinates -1..1 (x right, y up): centred at its offset, half width = scale, half height =
// scale * its aspect (height / width). The renderer that would draw it is not part of this stand-in.
package com.hsar.arview;

import javax.microedition.khronos.opengles.GL10;

public class ARView {
	public boolean bIsHidden;
	public boolean bIsTouchEnable = true;
	protected float scale = 1f;
	protected float offsetX;
	protected float offsetY;
	private ARViewTouchEventListener touchListener;

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setOffsetXY(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public void setARViewTouchEventListener(ARViewTouchEventListener listener) {
		touchListener = listener;
	}

	/** height / width of the view. */
	protected float aspect() {
		return 1f;
	}

	public boolean isPointInside(float x, float y) {
		return Math.abs(x - offsetX) <= scale && Math.abs(y - offsetY) <= scale * aspect();
	}

	/** A touch at (x, y) on the plane: true when this view took it. */
	public boolean touch(float x, float y, boolean down) {
		if (bIsHidden || !bIsTouchEnable || touchListener == null || !isPointInside(x, y)) {
			return false;
		}
		if (down) {
			touchListener.onTouchDown();
		} else {
			touchListener.onTouchUp();
		}
		return true;
	}

	/** The widget's target is tracked (true) or lost (false). */
	public void onTracking(boolean tracked) {
	}

	/** Draws nothing: this stand-in has no renderer. */
	public void render(GL10 gl) {
	}
}
