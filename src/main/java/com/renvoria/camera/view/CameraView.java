package com.renvoria.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * 相机预览: opens the back camera (android.hardware.Camera) while the view is attached or its
 * surface exists, shows the preview on its surface in portrait, and takes pictures. Until the
 * surface is ready the camera is open but shows no preview.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "CameraView";

	/** The camera runs with its flash off. */
	public enum FlashMode {
		OFF
	}

	private Camera mCamera;

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		openCamera();
	}

	@Override
	protected void onDetachedFromWindow() {
		releaseCamera();
		super.onDetachedFromWindow();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
		if (mCamera == null)
			return;
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.e(TAG, "setPreviewDisplay", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera == null)
			return;
		mCamera.stopPreview();
		mCamera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	private void openCamera() {
		if (mCamera != null)
			return;
		try {
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			// In use by another app, or the camera permission is missing.
			Log.e(TAG, "Camera.open", e);
			return;
		}
		if (mCamera == null)
			return;
		mCamera.setDisplayOrientation(90);
		Camera.Parameters parameters = mCamera.getParameters();
		parameters.setPictureFormat(ImageFormat.JPEG);
		parameters.setRotation(90);
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		setFlashOff(parameters);
		mCamera.setParameters(parameters);
	}

	private void releaseCamera() {
		if (mCamera == null)
			return;
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
	}

	/** A camera without a flash lists no flash modes. */
	private void setFlashOff(Camera.Parameters parameters) {
		List<String> supported = parameters.getSupportedFlashModes();
		if (supported != null && supported.contains(Camera.Parameters.FLASH_MODE_OFF))
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	/**
	 * Applied now if the camera is open; a camera opens with its flash off.
	 */
	public void setFlashMode(FlashMode flashMode) {
		if (mCamera == null)
			return;
		Camera.Parameters parameters = mCamera.getParameters();
		setFlashOff(parameters);
		mCamera.setParameters(parameters);
	}

	public void performAutoFocus() {
		if (mCamera == null)
			return;
		try {
			mCamera.autoFocus(null);
		} catch (RuntimeException e) {
			// Focusing needs a running preview.
			Log.e(TAG, "autoFocus", e);
		}
	}

	/**
	 * Takes a JPEG. callback gets the bytes and the camera (whose preview has stopped), then
	 * listener gets the decoded picture. Nothing happens while no camera is open.
	 */
	public void takePicture(final Camera.PictureCallback callback,
			final CameraContainer.TakePictureListener listener) {
		if (mCamera == null)
			return;
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				callback.onPictureTaken(data, camera);
				Bitmap bm = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				listener.onTakePictureEnd(bm);
				listener.onAnimtionEnd(bm, false);
			}
		});
	}

	/** 0 when the camera is closed or can't zoom. */
	public int getMaxZoom() {
		if (mCamera == null)
			return 0;
		Camera.Parameters parameters = mCamera.getParameters();
		return parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
	}

	/**
	 * value from 0 (no zoom) to 1 (maximum zoom).
	 */
	public void setZoom(float value) {
		if (mCamera == null)
			return;
		Camera.Parameters parameters = mCamera.getParameters();
		if (!parameters.isZoomSupported())
			return;
		parameters.setZoom((int) (value * parameters.getMaxZoom()));
		mCamera.setParameters(parameters);
	}

	/** The current zoom as a fraction of the maximum, 0 to 1. */
	public float getZoom() {
		int max = getMaxZoom();
		if (max == 0)
			return 0;
		return (float) mCamera.getParameters().getZoom() / max;
	}
}
