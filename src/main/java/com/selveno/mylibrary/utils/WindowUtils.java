/*
 * Returns the screen's pixel width and height, read afresh from the context resources' display
 * metrics on each call.
 */
package com.selveno.mylibrary.utils;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class WindowUtils {

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
