/*
 * A ListView whose first row is a header that grows as the user drags down from the top, and whose
 * last row is a load-more footer. onTouchEvent turns drags into header height; on release it
 * either starts a refresh, when the height passed mRefreshHeight, or collapses the header. The
 * footer loads more when tapped or when scrolling stops with it in view. mPullRefreshing and
 * mPullLoading keep these from repeating until the owner calls stopRefresh or stopLoadMore, and
 * the listener given to setXListViewListener is told to refresh or load.
 */
package com.selveno.caiyunlong.custom.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的ListView：第一行是刷新头（下拉超过刷新高度后松手刷新），
 * 最后一行是加载尾（滚到底或点击时加载更多）。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Damping of the drag: 18 pixels of finger travel grow the header by 10.
	 */
	private static final float OFFSET_RADIO = 1.8f;// 下拉阻尼

	private LinearLayout mHeaderContent;
	private TextView mHeaderHint, mHeaderTime, mFooterView;
	private int mRefreshHeight;// 松手即刷新的高度
	/**
	 * -1 marks that no drag is under way; the next event's raw Y becomes the starting point.
	 */
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true, mPullRefreshing = false, mPullLoading = false;
	/**
	 * Zero blocks startLoadMore, so a list whose owner never set a size does not load more.
	 */
	private int mListSize = 0;
	private String mLoadText = "";
	private IXListViewListener mListener;

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 10 dp in pixels; the refresh threshold is six times that, e.g. 180 px at density 3.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		mRefreshHeight = pad * 6;
		// 外层随内容高度，内层的高度就是露出的高度
		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		// The inner content starts at height 0, so the header stays hidden until a drag sets its
		// height.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, so taps on it are not item clicks; it takes list position 0.
		addHeaderView(header, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(pad, pad, pad, pad);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Also not selectable; taps reach only its own click listener.
		addFooterView(mFooterView, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setLoadText(String text) {
		mLoadText = text;
		mFooterView.setText(text);
	}

	/**
	 * 当前数据条数：有数据时才能加载更多
	 */
	public void setListSize(int size) {
		mListSize = size;
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新：" + time);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText(mLoadText);
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Clamped at 0, so an upward drag closes the header without a negative height.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
		mHeaderHint.setText(mPullRefreshing ? "正在刷新..."
				: (lp.height > mRefreshHeight ? "松开刷新" : "下拉刷新"));
	}

	private void startLoadMore() {
		if (mListSize > 0 && !mPullLoading && !mPullRefreshing && mListener != null) {
			mPullLoading = true;
			mFooterView.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1)
			mLastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header follows the finger only while the list shows its top and the header is
			// already open or the finger moves down; during a refresh the height stays fixed.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				// Holding the selection at 0 keeps the list at its top while the header grows.
				setSelection(0);
			}
			break;
		// Up, cancel and any other action end the drag.
		default:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
				// Example with mRefreshHeight 180: a release at 200 snaps to 180 and refreshes, a
				// release at 150 collapses to 0.
				if (getHeaderHeight() > mRefreshHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mRefreshHeight);
					if (mListener != null)
						mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * getCount includes the header and the footer, so the last visible position equal to
	 * getCount() - 1 means the footer is on screen.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在底部（加载尾可见）时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1)
			startLoadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
