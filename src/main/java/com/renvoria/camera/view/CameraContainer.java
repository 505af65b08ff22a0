package com.renvoria.camera.view;

import android.graphics.Bitmap;

/**
 * Holds the callback a CameraView reports a finished picture to.
 */
public class CameraContainer {

	public interface TakePictureListener {
		/** The picture is taken; bm is the decoded JPEG (null when it can't be decoded). */
		void onTakePictureEnd(Bitmap bm);

		/** Called after onTakePictureEnd; isAnim tells whether a capture animation was played. */
		void onAnimtionEnd(Bitmap bm, boolean isAnim);
	}
}
