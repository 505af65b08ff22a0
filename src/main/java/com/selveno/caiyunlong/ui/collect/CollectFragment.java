/*
 * Shows the user's collected goods in a paged, pull-to-refresh list and runs a slide-out menu of
 * buttons. requestData leads to collects, which posts an offset, a page size of 20 and a
 * timestamp; the reply comes back through success, which fills the adapter, picks the footer
 * state, resets mState and stores the timestamp. Scrolling to the footer requests the next offset,
 * and failure resets the same state so a retry is possible. Toggling a good's collect flag posts
 * to COLLECT, whose success broadcasts UPDATE_COLLECT_STATE; onStatusChange then reloads from
 * offset 0, while a login change only sets isChange for onResume to reload.
 */
package com.selveno.caiyunlong.ui.collect;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Goods;
import com.selveno.caiyunlong.broadcast.OperateStatusListener;
import com.selveno.caiyunlong.broadcast.OperateType;
import com.selveno.caiyunlong.config.ApplicationContext;
import com.selveno.caiyunlong.config.base.BaseFragment;
import com.selveno.caiyunlong.config.base.BaseFragmentActivity;
import com.selveno.caiyunlong.config.base.ListBaseAdapter;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.config.data.Params;
import com.selveno.caiyunlong.config.data.UIHelper;
import com.selveno.caiyunlong.net.BaseHandler;
import com.selveno.caiyunlong.net.BaseNetHandler;
import com.selveno.caiyunlong.net.handler.ArrayHandler;
import com.selveno.caiyunlong.result.GoodsResult;
import com.selveno.caiyunlong.ui.welfare.adapter.WelfareAdapter;
import com.selveno.mylibrary.bundle.BundleType;
import com.selveno.mylibrary.bundle.BundleValue;
import com.selveno.mylibrary.utils.DialogUtils;
import com.selveno.mylibrary.utils.HttpUtils;
import com.selveno.mylibrary.utils.LConfigUtils;
import com.selveno.mylibrary.view.EmptyLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;

public class CollectFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
		AbsListView.OnScrollListener, ValueAnimator.AnimatorUpdateListener,
		OperateStatusListener {
	@Bind(R.id.list)
	ListView mList;
	@Bind(R.id.refresh)
	SwipeRefreshLayout mRefresh;
	@Bind(R.id.error_layout)
	EmptyLayout mErrorLayout;
	@Bind(R.id.ibtn_more)
	ImageView ibtnMore;
	@Bind(R.id.ibtn_sure)
	ImageView ibtnSure;
	@Bind(R.id.fragment)
	FrameLayout fragment;
	@Bind(R.id.llt_menu_name)
	LinearLayout lltMenuName;
	/**
	 * When not -1, replaces the error layout type chosen in initView.
	 */
	protected int mStoreEmptyState = -1;
	/**
	 * Sent as the paging value: refreshes use 0 and load-more sets it to the number of items
	 * already loaded, e.g. 20 after one full page.
	 */
	protected int mCurrentPage = 0;
	/**
	 * Static, so every instance shares it; it keeps refresh and load-more from overlapping.
	 */
	public static int mState = CollectFragment.STATE_NONE;
	public static final int STATE_NONE = 0;
	public static final int STATE_REFRESH = 1;
	public static final int STATE_LOADMORE = 2;
	public static final int STATE_NOMORE = 3;
	public static final int STATE_PRESSNONE = 4;

	protected ListBaseAdapter mAdapter;
	private final int DELAY_TIME = 300;
	/**
	 * Width of ibtnMore plus a small padding, measured on first layout; menu child i slides out to
	 * (i + 1) * spacing.
	 */
	@BundleValue(type = BundleType.INTEGER)
	private int spacing = 0;
	private AnimatorSet set = null;
	/**
	 * Set by a login-state broadcast and consumed in onResume.
	 */
	@BundleValue(type = BundleType.BOOLEAN)
	private boolean isChange = false;
	/**
	 * Good whose collect flag was last toggled; passed along in the broadcast after success.
	 */
	@BundleValue(type = BundleType.STRING)
	private String id;
	/**
	 * Timestamp sent with list requests and saved under "collect.time" once a page loads.
	 */
	@BundleValue(type = BundleType.LONG)
	private long time;

	@Override
	public int getViewLayout() {
		return (R.layout.fragment_collect);
	}

	@Override
	protected void initView(ViewGroup viewGroup) {
		super.initView(viewGroup);
		mRefresh.setOnRefreshListener(this);
		mRefresh.setColorSchemeResources(R.color.swiperefresh_color1,
				R.color.swiperefresh_color2, R.color.swiperefresh_color3,
				R.color.swiperefresh_color4);
		mList.setOnItemClickListener(CollectFragment.this);
		mList.setOnScrollListener(this);

		mErrorLayout.setNoDataContent(getString(R.string.no_data_collect));

		// Tapping the error layout restarts the list from offset 0 as a refresh.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCurrentPage = 0;
				mState = STATE_REFRESH;
				mErrorLayout.setErrorType(2);
				requestData();
			}
		});

		// An adapter kept from an earlier view is reattached as is, with no new request.
		if (mAdapter != null) {
			if (mAdapter.getCount() < 1) {
				initBeforeAdapter();
				mList.setAdapter(mAdapter);
				mErrorLayout.setErrorType(4);
			} else {
				initBeforeAdapter();
				mList.setAdapter(mAdapter);
				mErrorLayout.setErrorType(4);
			}
		} else {
			// First creation builds the adapter and asks for the first page with mState NONE, so
			// success appends to the still empty adapter.
			mAdapter = getListAdapter();
			initBeforeAdapter();
			mList.setAdapter(mAdapter);
			if (requestDataIfViewCreated()) {
				mErrorLayout.setErrorType(2);
				mState = STATE_NONE;
				requestData();
			} else {
				mErrorLayout.setErrorType(4);
			}
		}
		if (mStoreEmptyState != -1) {
			mErrorLayout.setErrorType(mStoreEmptyState);
		}
		// Button widths are only known after layout; the listener removes itself so spacing is
		// measured once.
		ibtnMore.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						int right = ibtnMore.getRight();
						int left = ibtnMore.getLeft();
						int padding = mContext.getResources()
								.getDimensionPixelSize(R.dimen.edt_padding_small);
						spacing = (right - left) + padding;
						ibtnMore.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}

	protected boolean requestDataIfViewCreated() {
		return true;
	}

	private ListBaseAdapter getListAdapter() {
		return new WelfareAdapter(this);
	}

	protected void requestData() {
		collects();
	}

	private void collects() {
		// The first page takes the current time; later pages keep the stored "collect.time" of
		// that first page.
		if (mCurrentPage == 0) {
			time = System.currentTimeMillis();
		} else {
			time = LConfigUtils.getLong(ApplicationContext.mContext,
					"collect.time", System.currentTimeMillis());
		}
		Log.d("------url-------", Constants.COLLECTS);
		Log.d("------Params-------",
				Params.collectsParams(mCurrentPage, 20, time).toString());
		// BaseNetHandler is tagged with the request URL, which success receives as type to tell
		// list replies from collect replies.
		BaseHandler parseHandler = new ArrayHandler(GoodsResult.class);
		parseHandler.setHandler(new BaseNetHandler(this, Constants.COLLECTS));
		HttpUtils.post(mContext, Constants.COLLECTS,
				Params.collectsParams(mCurrentPage, 20, time), parseHandler);

	}

	/**
	 * Sends the opposite of the current flag: 0 becomes 1, any other value becomes 0.
	 */
	private void collect(String goodid, int collect) {

		Log.d("------url-------", Constants.COLLECT);
		Log.d("------Params-------",
				Params.collectParams(goodid, collect == 0 ? 1 : 0).toString());
		BaseHandler parseHandler = new ArrayHandler(GoodsResult.class);
		parseHandler.setHandler(new BaseNetHandler(this, Constants.COLLECT));
		HttpUtils.post(mContext, Constants.COLLECT,
				Params.collectParams(goodid, collect == 0 ? 1 : 0), parseHandler);
	}

	@Override
	public boolean success(String type, Object objects) {
		// The parsed GoodsResult is read from the second slot of the array.
		Object[] data = (Object[]) objects;
		if (Constants.COLLECTS.equals(type)) {
			mErrorLayout.setErrorType(4);
			GoodsResult result = (GoodsResult) data[1];
			List<Goods> goods = result.getData();
			int total = result.getTotal();
			// A refresh drops old rows so the page replaces them; load-more keeps and appends.
			if (mState == STATE_REFRESH) {
				mAdapter.clear();
			}
			mAdapter.addData(goods);
			// Empty when there are no rows, or one row that is not data (the footer alone, e.g.
			// count 1 with data size 0); otherwise more remain while data size is below total,
			// e.g. 20 of 45, else no more.
			if (mAdapter.getCount() == 0
					|| (mAdapter.getCount() != mAdapter.getDataSize() && mAdapter
							.getCount() == 1)) {
				mAdapter.setState(ListBaseAdapter.STATE_EMPTY_ITEM);
				mErrorLayout.setErrorType(3);
			} else if (mAdapter.getDataSize() < total) {
				mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
			} else {
				mAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
			}
			mAdapter.notifyDataSetChanged();
			executeOnLoadFinish();
			// Saved only after success, so later pages reuse this page's timestamp.
			LConfigUtils.setLong(ApplicationContext.mContext,
					"collect.time", time);
		} else if (Constants.COLLECT.equals(type)) {
			// The broadcast reaches onStatusChange, which reloads the list with the new flag.
			sendReceiverMsg(OperateType.UPDATE_COLLECT_STATE, id, false, -1L);
		}
		return super.success(type, objects);
	}

	@Override
	@OnClick({ R.id.ibtn_more, R.id.ibtn_sure, R.id.ibtn_personal,
			R.id.ibtn_feedback, R.id.ibtn_logout })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Row views with these ids carry their Goods in the tag; a null tag is ignored.
		case R.id.tx_type:
			Goods good1 = (Goods) v.getTag();
			if (good1 != null) {
				String cateid = good1.getCateid();
				Bundle bundle = new Bundle();
				bundle.putString("cateid", cateid);
				UIHelper.showGoodsList(mContext, bundle);
			}
			break;
		case R.id.igv_love:
			Goods good = (Goods) v.getTag();
			if (good != null) {
				id = good.getGoodid();
				int collect = good.getCollect();
				collect(id, collect);
			}
			break;
		case R.id.ibtn_more:
			clickMore();
			break;
		// Each menu action also closes the menu through clickMore.
		case R.id.ibtn_sure:
			UIHelper.showHistory(mContext);
			clickMore();
			break;
		case R.id.ibtn_personal:
			UIHelper.showUpdatePass(mContext);
			clickMore();
			break;
		case R.id.ibtn_feedback:
			UIHelper.showFeedBack(mContext);
			clickMore();
			break;
		// Login state and user id are cleared only when the confirm dialog's button is pressed;
		// the activity is then told of the login change.
		case R.id.ibtn_logout:
			DialogUtils.showConfirm(mContext, "退出登录", getString(R.string.user_logout_tag),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LConfigUtils.setBoolean(
									ApplicationContext.mContext,
									"login.state", false);
							LConfigUtils.setString(
									ApplicationContext.mContext,
									"user.id", "");
							((BaseFragmentActivity) getActivity()).onStatusChange(
									OperateType.UPDTAE_LOGIN_STATE, "", false,
									-1L);
							clickMore();
						}
					}, Gravity.CENTER);
			break;
		default:
			break;
		}
	}

	/**
	 * Pull is disabled during a load so a second pull cannot start one.
	 */
	protected void setSwipeRefreshLoadingState() {
		if (mRefresh != null) {
			mRefresh.setRefreshing(true);
			mRefresh.setEnabled(false);
		}
	}

	protected void setSwipeRefreshLoadedState() {
		if (mRefresh != null) {
			mRefresh.setRefreshing(false);
			mRefresh.setEnabled(true);
		}
	}

	/**
	 * Runs after both success and failure, letting scroll and pull issue requests again.
	 */
	protected void executeOnLoadFinish() {
		setSwipeRefreshLoadedState();
		mState = STATE_NONE;
	}

	/**
	 * A pull during a running refresh is ignored; otherwise the list jumps to the top and reloads
	 * from offset 0.
	 */
	@Override
	public void onRefresh() {
		if (mState == STATE_REFRESH) {
			return;
		}
		mList.setSelection(0);
		// set state to refreshing
		setSwipeRefreshLoadingState();
		mCurrentPage = 0;
		mState = STATE_REFRESH;
		requestData();
	}

	/**
	 * Same reload as onRefresh but without the spinner or the guard against a running refresh.
	 */
	public void getData() {
		mCurrentPage = 0;
		mState = STATE_REFRESH;
		requestData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}

		if (mState == STATE_LOADMORE || mState == STATE_REFRESH) {
			return;
		}

		// Any exception while locating the footer counts as not at the end.
		boolean scrollEnd = false;
		try {
			if (view.getPositionForView(mAdapter.getFooterView()) == view
					.getLastVisiblePosition())
				scrollEnd = true;
		} catch (Exception e) {
			scrollEnd = false;
		}

		if (mState == STATE_NONE && scrollEnd) {
			// adapter state 1: more to load, 5: previous load failed
			if (mAdapter.getState() == ListBaseAdapter.STATE_LOAD_MORE
					|| mAdapter.getState() == ListBaseAdapter.STATE_NETWORK_ERROR) {
				mCurrentPage = mAdapter.getDataSize();
				mState = STATE_LOADMORE;
				requestData();
				// The footer switches to its loading look after the request is sent.
				mAdapter.setFooterViewLoading();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	protected void initBeforeAdapter() {

	}

	@Override
	public boolean failure(String type, Object objects) {
		// The error layout may be gone if the view was destroyed before the reply arrived.
		if (mErrorLayout != null)
			mErrorLayout.setErrorType(1);
		executeOnLoadFinish();
		return super.failure(type, objects);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		ibtnSure.invalidate();
	}

	@Override
	@OnItemClick({})
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position < count - 1 skips the last row, e.g. with 21 rows only positions 0 to 19 open a
		// page.
		if (mAdapter != null && mAdapter.getData().size() > 0
				&& position < mAdapter.getCount() - 1) {
			Goods goods = (Goods) mAdapter.getData().get(position);
			String weburl = goods.getWeburl();
			String goodid = goods.getGoodid();
			String name = goods.getName();

			Bundle bundle = new Bundle();
			bundle.putString("weburl", weburl);
			bundle.putString("goodid", goodid);
			bundle.putString("name", name);
			UIHelper.showWeb(mContext, bundle);
		}
	}

	/**
	 * Toggles the menu: when it is showing, each child slides back to x 0 with a reverse spin and
	 * the container hides at the end; otherwise the container shows and child i slides to (i + 1)
	 * * spacing, e.g. 60, 120, 180 for spacing 60. Nothing happens with fewer than two children.
	 */
	private void clickMore() {
		final int count = fragment.getChildCount();
		final boolean isShow = fragment.getVisibility() == View.VISIBLE;
		set = new AnimatorSet();
		if (count > 1) {
			fragment.setVisibility(View.VISIBLE);
			if (isShow) {
				lltMenuName.setVisibility(View.GONE);
			}
			for (int i = 0; i < count; i++) {
				ImageView iv = (ImageView) fragment.getChildAt(i);
				ObjectAnimator slideOut = ObjectAnimator.ofFloat(iv, "x", 0,
						(i + 1) * spacing);
				slideOut.setDuration(300);
				ObjectAnimator slideBack = ObjectAnimator.ofFloat(iv, "x", (i + 1)
						* spacing, 0);
				slideBack.setDuration(300);
				ObjectAnimator spin = ObjectAnimator.ofFloat(iv, "rotation",
						0, 360).setDuration(300);
				ObjectAnimator spinBack = ObjectAnimator.ofFloat(iv, "rotation",
						360, 0).setDuration(300);
				set.playTogether(isShow ? slideBack : slideOut,
						isShow ? spinBack : spin);
				set.start();
				// The end listener swaps the more icon and the name row once the animation
				// finishes.
				set.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						if (isShow) {
							fragment.setVisibility(View.GONE);
							ibtnMore.setImageResource(R.drawable.btn_other);
						} else {
							lltMenuName.setVisibility(View.VISIBLE);
							ibtnMore.setImageResource(R.drawable.btn_more);
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				if (!isShow) {
					fragment.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	class MyRunnable implements Runnable {

		@Override
		public void run() {
		}
	}

	/**
	 * Clears any leftover loading state, then reloads only if a login change arrived and the user
	 * is logged in, clearing the flag.
	 */
	@Override
	public void onResume() {
		super.onResume();
		executeOnLoadFinish();
		boolean isLogin = LConfigUtils.getBoolean(
				ApplicationContext.mContext,
				"login.state", false);
		if (isChange && isLogin) {
			getData();
			isChange = false;
		}
		Handler handler = new Handler();
		handler.postDelayed(new MyRunnable(), DELAY_TIME);
	}

	@Override
	public void onStatusChange(OperateType type, String operateId,
			boolean state, long value) {
		switch (type) {
		case UPDATE_COLLECT_STATE:
			// A changed collect flag reloads the whole list from offset 0.
			getData();
			break;
		// A login or logout reloads the list when the fragment next resumes logged in.
		case UPDTAE_LOGIN_STATE:
			isChange = true;
			break;
		default:
			break;
		}
	}
}
