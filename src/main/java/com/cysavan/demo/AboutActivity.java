/*
 * Builds a screen in code, with no layout file: one centred TextView showing the app's label and,
 * on the next line, its version name.
 */
package com.cysavan.demo;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		// Stays empty if the package lookup fails, so the screen then shows only the label.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		text.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\n" + version);
		setContentView(text);
	}
}
