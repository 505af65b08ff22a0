// Stand-in for xUtils' PullDoorView (not served by any registry): the result panel of ui.take.CameraActivity.
// It holds the child views its layout puts in it; the user can pull it away: a vertical drag beyond a
// third of its height, or a fling, slides it out, hides it and calls PullDoorDesmiss.onDesmiss();
// a shorter drag lets it slide back. autoFinish() slides it away the same way.
package com.lidroid.xutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class PullDoorView extends RelativeLayout {
	private static final int DURATION = 300;

	private final int touchSlop;
	private final int minFlingVelocity;
	private PullDoorDesmiss pullDoorDesmiss;
	private VelocityTracker velocityTracker;
	private float downY;
	private boolean closing;

	public interface PullDoorDesmiss {
		void onDesmiss();
	}

	public PullDoorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public void setPullDoorDesmiss(PullDoorDesmiss pullDoorDesmiss) {
		this.pullDoorDesmiss = pullDoorDesmiss;
	}

	/** Slides the panel up and away, then calls onDesmiss. */
	public void autoFinish() {
		slideOut(-1);
	}

	/** Takes the gesture from the child views once it has moved vertically beyond the touch slop. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			track(ev, true);
			break;
		case MotionEvent.ACTION_MOVE:
			track(ev, false);
			return Math.abs(ev.getRawY() - downY) > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (closing) {
			return true;
		}
		float dy = ev.getRawY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			track(ev, true);
			break;
		case MotionEvent.ACTION_MOVE:
			track(ev, false);
			setTranslationY(dy);
			break;
		case MotionEvent.ACTION_UP:
			track(ev, false);
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getYVelocity();
			boolean fling = Math.abs(velocity) > minFlingVelocity && Math.abs(dy) > touchSlop
					&& Math.signum(velocity) == Math.signum(dy);
			if (Math.abs(dy) > getHeight() / 3f || fling) {
				slideOut(dy < 0 ? -1 : 1);
			} else {
				animate().translationY(0).setDuration(DURATION);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			animate().translationY(0).setDuration(DURATION);
			break;
		}
		return true;
	}

	private void track(MotionEvent ev, boolean restart) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else if (restart) {
			velocityTracker.clear();
		}
		// in screen coordinates: the panel itself moves with the finger
		MotionEvent screen = MotionEvent.obtain(ev);
		screen.setLocation(ev.getRawX(), ev.getRawY());
		velocityTracker.addMovement(screen);
		screen.recycle();
	}

	/** direction -1 slides up, 1 slides down; at the end the panel is hidden and put back in place. */
	private void slideOut(int direction) {
		if (closing) {
			return;
		}
		closing = true;
		animate().translationY(direction * getHeight()).setDuration(DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				setVisibility(GONE);
				setTranslationY(0);
				closing = false;
				if (pullDoorDesmiss != null) {
					pullDoorDesmiss.onDesmiss();
				}
			}
		});
	}
}
