package com.cysavan.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows a recognised code: its type ("type") and content ("data").
 */
public class CodeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(20, 20, 20, 20);
		text.setText(getIntent().getStringExtra("type") + "\n" + getIntent().getStringExtra("data"));
		setContentView(text);
	}
}
