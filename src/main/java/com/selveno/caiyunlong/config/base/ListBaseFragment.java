/*
 * Base for list screens that combine a ListView, a swipe-to-refresh wrapper and an error or empty
 * overlay, with paged loading. initView wires the listeners and the adapter, then either starts
 * the first request or shows the overlay state that was kept from the last view. Subclasses supply
 * the adapter and requestData, which reads mCurrentPage as its starting offset. mState blocks
 * overlapping refresh and load-more requests until executeOnLoadFinish resets it; failure and
 * onResume call that method here. The overlay state is saved in onDestroyView and reapplied the
 * next time the view is created.
 */
package com.selveno.caiyunlong.config.base;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.broadcast.OperateStatusListener;
import com.selveno.caiyunlong.broadcast.OperateType;
import com.selveno.mylibrary.view.EmptyLayout;

public abstract class ListBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, OperateStatusListener {
    /**
     * Only STATE_NONE, STATE_REFRESH and STATE_LOADMORE are ever assigned in this class.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_REFRESH = 1;
    public static final int STATE_LOADMORE = 2;
    public static final int STATE_NOMORE = 3;
    public static final int STATE_PRESSNONE = 4;// 正在下拉但还没有到刷新的状态
    /**
     * This list's own state; other list fragments alive at the same time keep theirs.
     */
    public int mState = STATE_NONE;

    @Bind(R.id.list) protected ListView mList;
    /**
     * Not view-bound, so the adapter outlives onDestroyView. When the view is recreated,
     * setRefreshView reattaches it instead of requesting the data again.
     */
    protected ListBaseAdapter mAdapter;
    @Bind(R.id.refresh) protected SwipeRefreshLayout mRefresh;
    @Bind(R.id.error_layout) protected EmptyLayout mErrorLayout;
    @Bind(R.id.edt_search) protected EditText edtSearch;
    @Bind(R.id.iv_shadow) protected ImageView ivShadow;
    @Bind(R.id.llt_hot_search) protected LinearLayout lltHotSearch;
    /**
     * -1 means no state is stored. Any other value came from the overlay in onDestroyView and
     * overrides whatever setRefreshView chose before it.
     */
    protected int mStoreEmptyState = -1;
    /**
     * 0 means start over. Load-more sets it to the number of items already held; with 20 items,
     * the next request starts at 20.
     */
    protected int mCurrentPage = 0;

    @Bind(R.id.edt_tag) protected EditText edtTag;
    @Bind(R.id.ibtn_search) protected ImageView ibtnSearch;
    @Bind(R.id.ibtn_welfare_search) protected ImageView ibtnWelfareSearch;
    @Bind(R.id.llt_welfare) protected LinearLayout lltWelfare;
    @Bind(R.id.tv_no_data) protected TextView noData;
    @Bind(R.id.list_cover) protected ListView vCover;

    @Override
    public int getViewLayout() {
        return R.layout.base_list_view;
    }

    /**
     * When false, setRefreshView never changes the overlay and also skips the first automatic
     * request.
     */
    protected boolean errorShow = true;

    public boolean isErrorShow() {
        return errorShow;
    }

    public void setErrorShow(boolean errorShow) {
        this.errorShow = errorShow;
    }

    @Override
    protected void initView(final ViewGroup v) {
        super.initView(v);

        setRefreshView();

    }

    /**
     * 设置SwipeRefreshLayout相关信息
     */
    private void setRefreshView() {
        // The four colors are cycled by the refresh spinner.
        mRefresh.setOnRefreshListener(this);
        mRefresh.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        mList.setOnItemClickListener(this);
        mList.setOnScrollListener(this);

        // A tap on the overlay restarts the list from offset 0 as a refresh. It shows overlay type
        // 2, the same type shown before the first load, and then requests data.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCurrentPage = 0;
                mState = STATE_REFRESH;
                mErrorLayout.setErrorType(2);
                requestData();
            }
        });

        // A non-null adapter means the view is being recreated, so the existing data is reused and
        // nothing is requested.
        if (mAdapter != null) {
            initBeforeAdapter();
            mList.setAdapter(mAdapter);
            if (errorShow)
                mErrorLayout.setErrorType(4);
        } else {
            // initBeforeAdapter runs before setAdapter in both branches, so subclass setup on the
            // list happens before the adapter is attached.
            mAdapter = getListAdapter();
            initBeforeAdapter();
            mList.setAdapter(mAdapter);
            if (requestDataIfViewCreated()) {
                if (errorShow) {
                    mErrorLayout.setErrorType(2);
                    // The first load leaves mState at STATE_NONE, whereas onRefresh and the
                    // overlay tap set STATE_REFRESH.
                    mState = STATE_NONE;
                    requestData();
                }
            } else {
                if (errorShow)
                    mErrorLayout.setErrorType(4);
            }
        }
        // Runs last, so a saved overlay state replaces the type set just above.
        if (mStoreEmptyState != -1 && errorShow)
            mErrorLayout.setErrorType(mStoreEmptyState);

    }

    @Override
    public void sendReceiverMsg(OperateType type, String operateId, boolean state, long value) {
        // Receivers match on this action string and read the four extras under these keys.
        Intent intent = new Intent("com.selveno.ssfwplatform.broadcast");
        intent.putExtra("type", type);
        intent.putExtra("id", operateId);
        intent.putExtra("state", state);
        intent.putExtra("value", value);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onStatusChange(OperateType type, String operateId, boolean state, long value) {}

    @Override
    public void onDestroyView() {
        // Read before ButterKnife.unbind, because unbind sets mErrorLayout to null.
        mStoreEmptyState = mErrorLayout.getErrorState();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears this list's refresh spinner and resets its mState to STATE_NONE.
        executeOnLoadFinish();
    }

    /**
     * 返回列表适配器
     */
    protected abstract ListBaseAdapter getListAdapter();

    /**
     * 请求网络数据
     */
    protected abstract void requestData();

    /**
     * 提前设置的内容
     */
    protected void initBeforeAdapter() {

    }

    /**
     * 是否在初始化完成之后就切换到刷新状态，如果是，就直接请求网络加载数据 如果不是，就显示页面内容
     *
     * @return ture 请求网络加载数据
     */
    protected boolean requestDataIfViewCreated() {
        return true;
    }

    /**
     * 设置顶部正在加载的状态
     */
    protected void setSwipeRefreshLoadingState() {
        // The null check covers calls that arrive after unbind has cleared the views.
        if (mRefresh != null) {
            mRefresh.setRefreshing(true);
            // 防止多次重复刷新
            mRefresh.setEnabled(false);
        }
    }

    /**
     * 设置顶部加载完毕的状态
     */
    protected void setSwipeRefreshLoadedState() {
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
            mRefresh.setEnabled(true);
        }
    }

    /**
     * 请求加载完毕之后的回调
     */

    protected void executeOnLoadFinish() {
        // Re-enables pulling and frees mState, so that both refresh and load-more can start again.
        setSwipeRefreshLoadedState();
        mState = STATE_NONE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // Pulls are ignored while a refresh is running, but a running load-more does not block
        // one.
        if (mState == STATE_REFRESH) {
            return;
        }
        // Jumps back to the top, locks further pulls and resets the offset before requesting.
        mList.setSelection(0);
        setSwipeRefreshLoadingState();
        mCurrentPage = 0;
        mState = STATE_REFRESH;
        requestData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // An empty adapter has nothing to page past.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // 正在加载时不处理滚动事件
        if (mState == STATE_LOADMORE || mState == STATE_REFRESH) {
            return;
        }
        // 判断是否滚动到底部
        boolean scrollEnd = false;
        try {
            // The footer counts as reached when its position equals the last visible position. Any
            // exception, for example from a missing footer, is treated as not reached.
            if (view.getPositionForView(mAdapter.getFooterView()) == view.getLastVisiblePosition())
                scrollEnd = true;
        } catch (Exception e) {
            scrollEnd = false;
        }

        // Loads more only when idle, at the footer, and when the adapter has more to load or failed.
        if (mState == STATE_NONE && scrollEnd
                && (mAdapter.getState() == ListBaseAdapter.STATE_LOAD_MORE
                        || mAdapter.getState() == ListBaseAdapter.STATE_NETWORK_ERROR)) {
            // The offset is the adapter's data size. The footer shows its loading state only after
            // the request has been issued.
            mCurrentPage = mAdapter.getDataSize();
            mState = STATE_LOADMORE;
            requestData();
            mAdapter.setFooterViewLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    @Override
    public boolean failure(String type, Object objects) {
        // Null-checked because the callback can arrive after the views are unbound. Shows overlay
        // type 1, resets the load state, then returns what the parent's failure returns.
        if (mErrorLayout != null)
            mErrorLayout.setErrorType(1);
        executeOnLoadFinish();
        return super.failure(type, objects);
    }

    /**
     * 设置焦点
     */
    public void setFocus(View v) {
        // The view is made focusable in both modes before focus is requested, so the requests can
        // take effect.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.requestFocusFromTouch();
    }
}
