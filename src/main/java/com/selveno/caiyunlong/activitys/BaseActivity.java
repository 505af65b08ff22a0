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

	protected void StartingActivty(Class<?> class1) {
		Intent intient = new Intent();
		intient.setClass(getApplicationContext(), class1);
		startActivity(intient);
	}

	protected void StartingActivty(Class<?> class1, Bundle bundle, String name) {
		Intent intient = new Intent();
		intient.setClass(getApplicationContext(), class1);
		intient.putExtra(name, bundle);
		startActivity(intient);
	}

}
