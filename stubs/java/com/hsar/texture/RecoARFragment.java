// Stand-in for the AR SDK's RecoARFragment (not served by any registry): the AR camera screen's engine.
// It recognises nothing by itself and draws nothing: its view is a FrameLayout host holding a plain
// view where the camera preview would be, with the app's overlay (addChildView) on top. It keeps the
// modes the app sets and, when it is handed a result the way the engine would deliver one (deliverCloudReco,
// deliverCloudFailure, deliverCode, deliverStableFail, deliverDisappear; call them on the main thread),
// reports it to the listeners kept by OnDistinguish, reports its state changes (HSFSMState), asks
// createCustomerARWidget (the app's own widgets) or createARWidget (the SDK's) for the widget and runs
// the widget's lifecycle.
package com.hsar.texture;

import HSAR.STATUS;
import HSAR.fsm.HSFSMState;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hsar.arview.ARView;
import com.hsar.arview.ARViewTouchEventListener;
import com.hsar.arwidget.ARDefaultWidget;
import com.hsar.arwidget.ARWidget;
import com.hsar.data.CloudRecoResult;
import com.hsar.data.Instance;
import com.hsar.data.RecoData;
import com.hsar.media.MediaEngine;
import com.hsar.net.CysaVanOauth;
import com.hsar.out.OnCloudRecognizeListener;
import com.hsar.out.OnCodeRecognizeListener;
import com.hsar.out.OnDistinguish;
import com.hsar.out.OnFSMStateListener;
import com.hsar.out.OnPreFectchListener;
import com.hsar.out.OnStableTestListener;
import com.hsar.utils.AppCommonUtil;
import com.hsar.utils.image.ImageHelper;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class RecoARFragment extends Fragment {
	/** Automatic (true) or manual (triggerReco) recognition. */
	public static boolean isAuto;
	private static boolean scanShown = true;
	private static double latitude;
	private static double longitude;
	private static int locationLevel;

	private FrameLayout host;
	private View preview;
	private float[] scanWhiteColor;
	private float[] scanBlackColor;
	private ARWidget widget;
	private boolean running = true;
	private boolean paused;
	private float touchX;
	private float touchY;
	private float focusX;
	private float focusY;

	public static void setRecoAutoMode(boolean auto) {
		isAuto = auto;
	}

	/** Whether the scan overlay is shown (it would be drawn by the renderer). */
	public static void showOpenGLScan(boolean show) {
		scanShown = show;
	}

	/** The device's position, sent with cloud recognitions. */
	public static void setLocation(double lat, double lon, int level) {
		latitude = lat;
		longitude = lon;
		locationLevel = level;
	}

	/** Prefetches the collection's resources: reports success when the network is there, else failure. */
	public static void perFetches() {
		OnPreFectchListener listener = OnDistinguish.getInstance().getOnPreFectchListener();
		if (listener == null) {
			return;
		}
		Context context = CysaVanOauth.getInstance().getContext();
		if (context != null && AppCommonUtil.isNetworkAvailable(context)) {
			listener.preFectchSuccess();
		} else {
			listener.preFectchFaild();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		host = new FrameLayout(getActivity());
		preview = new View(getActivity());
		preview.setBackgroundColor(Color.BLACK);
		host.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (host.getParent() != null) {
			((ViewGroup) host.getParent()).removeView(host);
		}
		return host;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (widget != null) {
			track(false);
			widget.onWidgetDestroy();
			widget = null;
		}
	}

	/** Puts a view (the app's overlay) over the camera preview. */
	public void addChildView(View view) {
		host.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The colours (r, g, b) the scan overlay uses in place of white and black. */
	public void setOpenGLScanReplaceWhiteAndBlackColor(float[] white, float[] black) {
		scanWhiteColor = white;
		scanBlackColor = black;
	}

	/**
	 * Clicks on the overlay's controls. The overlay is the app's: the SDK acts on none of them, the
	 * subclass handles them (calling super.onClick first) with triggerReco, clearCache, widgetDestory
	 * and onBackPressed.
	 */
	public void onClick(View v) {
	}

	/** Zooms the camera preview: 0 is no zoom, 1 doubles it. */
	public void zoom(float value) {
		preview.setScaleX(1 + value);
		preview.setScaleY(1 + value);
	}

	/** Manual mode: recognises the current camera image in the cloud. */
	public void triggerReco() {
		if (running && !paused) {
			setState(HSFSMState.HSRecoCloudRecoState);
		}
	}

	public void startReco() {
		running = true;
		setState(HSFSMState.HSRecoStableTestState);
	}

	public void stopReco() {
		running = false;
	}

	public void resumeReco() {
		paused = false;
		if (running && widget == null) {
			setState(HSFSMState.HSRecoStableTestState);
		}
	}

	public void pauseReco() {
		paused = true;
	}

	/** Deletes the SDK's cache folder; true when it is gone. */
	public boolean clearCache() {
		File dir = ImageHelper.getCacheDir(getActivity());
		delete(dir);
		return !dir.exists();
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Focuses at the last touched point (there is no camera in this stand-in to move). */
	public void focusAtPoint() {
		focusX = touchX;
		focusY = touchY;
	}

	/**
	 * A touch on the screen: remembered for focusAtPoint and, while a widget is shown, passed to it as
	 * the point on its plane (the screen spans -1..1): to the topmost AR view under it, to the widget
	 * itself when it listens, and a deletable widget whose target has gone is removed.
	 */
	public boolean onTouchEvent(MotionEvent e) {
		touchX = e.getX();
		touchY = e.getY();
		int action = e.getActionMasked();
		if (widget == null || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP)) {
			return false;
		}
		boolean down = action == MotionEvent.ACTION_DOWN;
		float x = 2 * touchX / host.getWidth() - 1;
		float y = 1 - 2 * touchY / host.getHeight();
		widget.intersectionPoint[0] = x;
		widget.intersectionPoint[1] = y;
		if (down && widget.isDeletable() && widget.isTouchOutSideWhenDisappear()) {
			widgetDestory();
			return true;
		}
		ARWidget touched = widget;
		List<ARView> views = touched.getSubARViews();
		for (int i = views.size() - 1; i >= 0; i--) {
			if (views.get(i).touch(x, y, down)) {
				break;
			}
		}
		if (touched instanceof ARViewTouchEventListener) {
			if (down) {
				((ARViewTouchEventListener) touched).onTouchDown();
			} else {
				((ARViewTouchEventListener) touched).onTouchUp();
			}
		}
		return true;
	}

	/** Back: removes the shown widget, or leaves the screen when there is none. */
	public void onBackPressed() {
		if (widget != null) {
			widgetDestory();
		} else {
			getActivity().finish();
		}
	}

	public void widgetDestory() {
		if (widget == null) {
			return;
		}
		setState(HSFSMState.HSRecoDestroyWidgetState);
		ARWidget old = widget;
		widget = null;
		for (ARView view : old.getSubARViews()) {
			view.onTracking(false);
		}
		old.onWidgetDestroy();
		if (running) {
			setState(HSFSMState.HSRecoStableTestState);
		}
	}

	/** The widget for a result; the app overrides it. */
	public ARWidget createARWidget(RecoData data) {
		return new ARDefaultWidget();
	}

	/** The app's own widget for a result whose content is one of them (RecoData.isCustomer). */
	public ARWidget createCustomerARWidget(RecoData data) {
		return null;
	}

	/** Called when a widget is shown on its target. */
	public void onWidgetDetected(ARWidget widget) {
	}

	/** Called when the target of the shown widget is lost. */
	public void onWidgetDisappear(ARWidget widget) {
	}

	/** A cloud recognition found data: reported, then its widget is shown. */
	public void deliverCloudReco(RecoData data) {
		OnCloudRecognizeListener listener = OnDistinguish.getInstance().getOnCloudRecognizeListener();
		if (listener != null) {
			listener.onCloudRecoSuccess(data);
		}
		showWidget(data);
	}

	/** A cloud recognition failed (-8, -2: authentication); the engine goes back to waiting for a still image. */
	public void deliverCloudFailure(int error) {
		OnCloudRecognizeListener listener = OnDistinguish.getInstance().getOnCloudRecognizeListener();
		if (listener != null) {
			listener.onCloudRecoFail(error);
		}
		setState(HSFSMState.HSRecoStableTestState);
	}

	/** A bar/QR code was read. */
	public void deliverCode(String type, String content) {
		setState(HSFSMState.HSRecoCodeRecoState);
		OnCodeRecognizeListener listener = OnDistinguish.getInstance().getOnCodeRecognizeListener();
		if (listener != null) {
			listener.findCodeSuccess(type, content);
		}
	}

	/** The camera image did not hold still. */
	public void deliverStableFail() {
		OnStableTestListener listener = OnDistinguish.getInstance().getOnStableTestListener();
		if (listener != null) {
			listener.stableFail();
		}
	}

	/** The shown widget's target was lost. */
	public void deliverDisappear() {
		if (widget == null) {
			return;
		}
		widget.result.mStatus = STATUS.DISAPPEAR;
		for (ARView view : widget.getSubARViews()) {
			view.onTracking(false);
		}
		widget.onWidgetDisappear();
		onWidgetDisappear(widget);
	}

	private void showWidget(RecoData data) {
		widgetDestory();
		setState(HSFSMState.HSRecoCreateWidgetState);
		ARWidget created = data.isCustomer() ? createCustomerARWidget(data) : createARWidget(data);
		if (created == null) {
			setState(HSFSMState.HSRecoStableTestState);
			return;
		}
		created.cloudRecoResult = new CloudRecoResult(
				Collections.singletonList(new Instance(data.getResourceList())));
		MediaEngine.instance().setMovieUrl(
				data.getResourceList().isEmpty() ? null : data.getResourceList().get(0).getValue("source"));
		created.init(getActivity());
		created.onWidgetCreate();
		widget = created;
		setState(HSFSMState.HSRecoTrackingState);
		created.result.mStatus = STATUS.TRACKING;
		created.onWidgetDetected();
		onWidgetDetected(created);
		track(true);
	}

	private void track(boolean tracked) {
		for (ARView view : widget.getSubARViews()) {
			view.onTracking(tracked);
		}
	}

	private void setState(HSFSMState state) {
		OnFSMStateListener listener = OnDistinguish.getInstance().getOnFSMStateListener();
		if (listener != null) {
			listener.getFSMState(state);
		}
	}
}
