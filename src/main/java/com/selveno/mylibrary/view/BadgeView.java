/*
 * A TextView styled in code as a small red badge with rounded corners and white centred text. It
 * makes itself visible whenever it receives non-empty text, and hide() sets it GONE.
 */
package com.selveno.mylibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 角标: white text on a red rounded badge. Setting a non-empty text shows it; hide() hides it.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sizes are given in dp and multiplied by density, so at density 2 the corner radius is 16
		// px and the minimum size is 32 px square.
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(8 * density);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		setPadding((int) (4 * density), 0, (int) (4 * density), 0);
		setMinWidth((int) (16 * density));
		setMinHeight((int) (16 * density));
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// Null or empty text leaves visibility as it was, so clearing the text does not hide the
		// badge.
		if (!TextUtils.isEmpty(text))
			setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
