/*
 * Shows a looping banner of ad images that advances by itself every 3500 ms. setAD rebuilds the
 * adapter, fills uriList with each ad's imgsrc and jumps deep into a page count of
 * Integer.MAX_VALUE. The adapter maps each page back to an image by position modulo the list size,
 * so the user can swipe either way for a long time. One Runnable on the handler drives the
 * auto-advance; touch handling pauses it on press, restarts it on release or cancel, and reports
 * short taps through OnPagerClickCallback. Detaching from the window drops every pending callback.
 */
package com.selveno.caiyunlong.custom;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selveno.caiyunlong.ApplicationContext;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.AD;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RollViewPager extends ViewPager {
	private String TAG = "RollViewPager";
	private ArrayList<String> uriList;// 图片路径
	public ViewPagerAdapter vAdapter = null;

	public boolean isInit = false;// 是否初始化
	PointF downPoint = new PointF();
	private OnPagerClickCallback onPagerClickCallback;
	private boolean hasSetAdapter = false;
	private final int SWITCH_DURATION = 3500;
	private Context context;

	public RollViewPager(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public RollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Reposts itself after each step, so once posted it keeps advancing until it is removed from
	 * the handler.
	 */
	public Runnable viewPagerTask = new Runnable() {

		@Override
		public void run() {
			setCurrentItem(getCurrentItem() + 1);// 下一个
			handler.postDelayed(viewPagerTask, SWITCH_DURATION);

		}
	};

	public Handler handler = new Handler();

	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPoint.x = ev.getX();
			downPoint.y = ev.getY();

			// Auto-scroll pauses while a finger is down and restarts on ACTION_UP or ACTION_CANCEL.
			handler.removeCallbacks(viewPagerTask);
			break;
		case MotionEvent.ACTION_UP:
			if (uriList.size() > 1)
				handler.postDelayed(viewPagerTask, SWITCH_DURATION);
			PointF curPoint = new PointF(ev.getX(), ev.getY());
			float distance = PointF.length(curPoint.x - downPoint.x, curPoint.y
					- downPoint.y);
			// Less than 5 pixels between down and up counts as a tap; the callback gets the raw
			// pager position, such as 6002, not the ad index.
			if (distance < 5) {
				if (getChildCount() > 1 && onPagerClickCallback != null)
					onPagerClickCallback.onPagerClick(getCurrentItem());
				// Returning true keeps this up event from reaching ViewPager.
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A drag the parent takes over ends here instead of in ACTION_UP.
			if (uriList.size() > 1)
				handler.postDelayed(viewPagerTask, SWITCH_DURATION);
			break;
		case MotionEvent.ACTION_MOVE:
			if (getChildCount() > 1)
				getParent().requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 初始化
	 */
	public void init() {
		uriList = new ArrayList<String>();
		vAdapter = new ViewPagerAdapter();
		this.setAdapter(vAdapter);
	}

	/**
	 * 设置广告内容
	 * 
	 * @param adList
	 *            广告列表
	 */
	public void setAD(List<AD> adList) {
		Log.d(TAG, "-----------setAd start---------------");
		// A fresh adapter and empty uriList replace the old ones, so earlier ads are dropped.
		init();
		// Removing the pending step first keeps repeated setAD calls from posting the runnable
		// twice and doubling the speed.
		handler.removeCallbacks(viewPagerTask);
		for (int i = 0; i < adList.size(); i++) {
			uriList.add(adList.get(i).imgsrc);
		}
		vAdapter.notifyDataSetChanged();
		// 6000 is reduced modulo the ad count: with 4 ads it lands on the first image (6000 % 4 =
		// 0), with 7 ads on the second (6000 % 7 = 1).
		setCurrentItem(6000, false);
		if (uriList.size() > 1) {
			handler.postDelayed(viewPagerTask, SWITCH_DURATION);
		}
		Log.d(TAG, "-----------setAd end---------------");
	}

	public void setPagerCallback(OnPagerClickCallback onPagerClickCallback) {
		this.onPagerClickCallback = onPagerClickCallback;
	}

	public interface OnPagerClickCallback {
		public void onPagerClick(int position);
	}

	public class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// An empty list reports zero pages, so nothing is drawn.
			return uriList.size() == 0 ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View view, int position) {

			ImageView iv = (ImageView) LayoutInflater.from(context).inflate(
					R.layout.viewpager_item, null);
			((ViewPager) view).addView(iv);
			String uri = uriList.get(position % uriList.size());
			// An empty uri shows the pic_ad drawable instead of loading an image.
			if (uri.equals("")) {
				iv.setImageBitmap(null);
				iv.setBackgroundResource(R.drawable.pic_ad);
			} else {
				ImageLoader.getInstance().displayImage(uri, iv,
						ApplicationContext.adOptions);
			}

			return iv;
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}
}
