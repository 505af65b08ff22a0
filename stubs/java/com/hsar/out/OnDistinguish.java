// Stand-in for the AR SDK's OnDistinguish (not served by any registry): keeps the listeners the app registers;
// com.hsar.texture.RecoARFragment reports to them.
package com.hsar.out;

public class OnDistinguish {
	private static OnDistinguish instance;

	private OnCloudRecognizeListener onCloudRecognizeListener;
	private OnRecognizeListener onRecognizeListener;
	private OnFSMStateListener onFSMStateListener;
	private OnCodeRecognizeListener onCodeRecognizeListener;
	private OnStableTestListener onStableTestListener;
	private OnPreFectchListener onPreFectchListener;

	public static synchronized OnDistinguish getInstance() {
		if (instance == null) {
			instance = new OnDistinguish();
		}
		return instance;
	}

	public void setOnCloudRecognizeListener(OnCloudRecognizeListener listener) {
		onCloudRecognizeListener = listener;
	}

	public void setOnRecognizeListener(OnRecognizeListener listener) {
		onRecognizeListener = listener;
	}

	public void setOnFSMStateListener(OnFSMStateListener listener) {
		onFSMStateListener = listener;
	}

	public void setOnCodeRecognizeListener(OnCodeRecognizeListener listener) {
		onCodeRecognizeListener = listener;
	}

	public void setOnStableTestListener(OnStableTestListener listener) {
		onStableTestListener = listener;
	}

	public void setOnPreFectchListener(OnPreFectchListener listener) {
		onPreFectchListener = listener;
	}

	public OnCloudRecognizeListener getOnCloudRecognizeListener() {
		return onCloudRecognizeListener;
	}

	public OnFSMStateListener getOnFSMStateListener() {
		return onFSMStateListener;
	}

	public OnCodeRecognizeListener getOnCodeRecognizeListener() {
		return onCodeRecognizeListener;
	}

	public OnStableTestListener getOnStableTestListener() {
		return onStableTestListener;
	}

	public OnPreFectchListener getOnPreFectchListener() {
		return onPreFectchListener;
	}
}
