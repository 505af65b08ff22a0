// Stand-in for the AR SDK's ARWidget (not served by any registry): the content shown on a recognised target.
// RecoARFragment sets cloudRecoResult, then runs init(context) -> onWidgetCreate() -> onWidgetDetected(),
// onWidgetDisappear() when the target is lost and onWidgetDestroy() at the end; subclasses override
// these hooks and add AR views (ARVideo, ARLoadingView, ARButton). Nothing is drawn in this stand-in.
package com.hsar.arwidget;

import HSAR.STATUS;

import android.content.Context;

import com.hsar.arview.ARView;
import com.hsar.data.CloudRecoResult;
import com.hsar.data.Instance;
import com.hsar.data.Resource;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ARWidget {
	public CloudRecoResult cloudRecoResult;
	/** Where the last touch met the target's plane (x, y in -1..1, y up). */
	public float[] intersectionPoint = new float[2];
	/** The tracking state of the target. */
	public TrackResult result = new TrackResult();
	protected Context context;
	private final List<ARView> subARViews = new ArrayList<ARView>();
	private boolean deletable;

	public static class TrackResult {
		public STATUS mStatus = STATUS.TRACKING;
	}

	public void init(Context context) {
		this.context = context;
	}

	public void onWidgetCreate() {
	}

	public void onWidgetDetected() {
	}

	public void onWidgetDisappear() {
	}

	public void onWidgetDestroy() {
	}

	public void render(GL10 gl) {
		for (ARView view : subARViews) {
			if (!view.bIsHidden) {
				view.render(gl);
			}
		}
	}

	public void addSubARView(ARView view) {
		subARViews.add(view);
	}

	public List<ARView> getSubARViews() {
		return subARViews;
	}

	/** A deletable widget whose target has gone is removed by the next touch that says so (isTouchOutSideWhenDisappear). */
	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public boolean isDeletable() {
		return deletable;
	}

	public boolean isTouchOutSideWhenDisappear() {
		return result.mStatus == STATUS.DISAPPEAR;
	}

	public CloudRecoResult getCloudRecoResult() {
		return cloudRecoResult;
	}

	/** The first target's resource at index, or null when there is none. */
	protected Resource getResource(int index) {
		if (cloudRecoResult == null || cloudRecoResult.getInstances().isEmpty()) {
			return null;
		}
		List<Resource> resources = ((Instance) cloudRecoResult.getInstances().get(0)).getResources();
		return index < resources.size() ? resources.get(index) : null;
	}

	/** The "content" (link) of the first target's first resource, or "". */
	protected String getContent() {
		Resource resource = getResource(0);
		return resource == null ? "" : resource.getValue("content");
	}
}
