package com.selveno.mylibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {

	/**
	 * 隐藏软键盘. Uses the focused view's window, or the window's decor view when nothing has
	 * focus.
	 */
	public static void hideKeyBoard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null)
			view = activity.getWindow().getDecorView();
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
