/*
 * Abstract activity base that names three setup hooks, which the subclasses call from onCreate in
 * the order init, setListener, initValue. It also has helpers that start another activity by
 * class, optionally putting a Bundle in the intent under a caller-given key.
 */
package com.selveno.caiyunlong.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

@SuppressLint("NewApi")
public abstract class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected abstract void init();

	protected abstract void setListener();

	protected abstract void initValue();

	protected void StartingActivty(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), cls);
		startActivity(intent);
	}

	protected void StartingActivty(Class<?> cls, Bundle bundle, String name) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), cls);
		intent.putExtra(name, bundle);
		startActivity(intent);
	}

}
