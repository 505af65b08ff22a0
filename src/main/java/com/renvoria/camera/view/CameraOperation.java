package com.renvoria.camera.view;

import android.graphics.Bitmap;
import android.hardware.Camera;

/**
 * 相机操作: what a camera screen offers.
 */
public interface CameraOperation {

	boolean startRecord();

	Bitmap stopRecord();

	void switchCamera();

	CameraView.FlashMode getFlashMode();

	void setFlashMode(CameraView.FlashMode flashMode);

	void takePicture(Camera.PictureCallback callback, CameraContainer.TakePictureListener listener);

	int getMaxZoom();

	/** value from 0 (no zoom) to 1 (maximum zoom). */
	void setZoom(float value);

	float getZoom();
}
