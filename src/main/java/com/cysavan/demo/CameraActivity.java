/*
 * Hosts the AR recognition screen: it inflates a layout holding a container and, in one fragment
 * transaction, adds a RecoARFragmentDemo whose scan colors are configured before it is attached.
 */
package com.cysavan.demo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.hsar.texture.RecoARFragment;

public class CameraActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentlayout);
		
		RecoARFragmentDemo mExploreARFragment = new RecoARFragmentDemo();
		// Called on the class rather than the instance, and before the fragment is added, so the
		// setting is in place when the fragment starts.
		RecoARFragment.showOpenGLScan(false);
		
		//replace the white and black colors of the OpenGL scan view
		mExploreARFragment.setOpenGLScanReplaceWhiteAndBlackColor(new float []{0.64f,0.9f,1.00f} ,new float[]{0.1f,0.4f,0.7f});
		
		getSupportFragmentManager().beginTransaction()
				.add(R.id.contain,mExploreARFragment).commit();
	}
}
