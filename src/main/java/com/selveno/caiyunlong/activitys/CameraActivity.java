/*
 * Hosts an AR camera fragment. It turns off the OpenGL scan display through the fragment class's
 * static switch, gives the new fragment two three-float colour arrays, then adds it to the contain
 * view.
 */
package com.selveno.caiyunlong.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.selveno.caiyunlong.R;
import com.hsar.texture.RecoARFragment;

public class CameraActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentlayout);

		RecoARFragmentDemo mExploreARFragment = new RecoARFragmentDemo();
		RecoARFragment.showOpenGLScan(false);

		mExploreARFragment.setOpenGLScanReplaceWhiteAndBlackColor(
				new float[] { 0.64f, 0.90f, 1.00f },
				new float[] { 0.10f, 0.40f, 0.70f });
		getSupportFragmentManager().beginTransaction()
				.add(R.id.contain, mExploreARFragment).commit(); 
	}

}
