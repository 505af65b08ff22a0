/*
 * Abstract base activity that starts other activities by class through an explicit intent built on
 * the application context. It can attach a Bundle under a caller-chosen extra key, and subclasses
 * must supply listener setup and both init steps.
 */
package com.cysavan.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

@SuppressLint("NewApi")public abstract class BaseActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	protected void StartingActivty(Class<?> cls){
		Intent intent=new Intent();
		intent.setClass(getApplicationContext(), cls);
		startActivity(intent);
	}
	
	protected void StartingActivty(Class<?> cls,Bundle bundle,String bundleName){
		Intent intent=new Intent();
		intent.setClass(getApplicationContext(), cls);
		// The Bundle is stored as one extra, so the target reads it back with getBundleExtra using
		// the same bundleName.
		intent.putExtra(bundleName, bundle);
		startActivity(intent);
	}
	
	protected abstract void setListener();
	
	protected abstract void init();
	
	protected abstract void initValue();
}
