// Stand-in for the AR SDK's ARButton (not served by any registry): an Android view (e.g. an inflated layout) put on
// the target's plane as a button of width x height.
package com.hsar.arview;

import android.content.Context;
import android.view.View;

public class ARButton extends ARView {
	private View view;
	private int width = 1;
	private int height = 1;

	public void setView(Context context, View view, int width, int height) {
		this.view = view;
		this.width = width;
		this.height = height;
	}

	/** A touch taken by the button presses its view while the finger is down. */
	@Override
	public boolean touch(float x, float y, boolean down) {
		boolean taken = super.touch(x, y, down);
		if (taken && view != null) {
			view.setPressed(down);
		}
		return taken;
	}

	@Override
	protected float aspect() {
		return (float) height / width;
	}
}
