/*
 * Drives a paged list through mState: STATE_NONE when idle, STATE_REFRESH while reloading from
 * offset 0, and STATE_LOADMORE while fetching more. onCreate gets the adapter in initValue, then
 * setRefreshView wires the listeners and requests the first page. Pull-to-refresh, a tap on the
 * error layout and reaching the footer each set mCurrentPage and mState before calling
 * requestData, which can read both fields to choose what to fetch. Only setRefreshView and
 * executeOnLoadFinish set mState back to STATE_NONE, so something must call executeOnLoadFinish
 * after a successful load, or no further load-more starts.
 */
package com.selveno.caiyunlong.config.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.selveno.caiyunlong.R;
import com.selveno.mylibrary.view.EmptyLayout;

/**
 * Activity counterpart of ListBaseFragment: a header (back button, title icon and text) over the
 * list of base_list_view. Subclasses supply the adapter and requestData(). This class handles
 * pull-to-refresh, loading more when the footer scrolls into view, and the error layout.
 */
public abstract class ListBaseActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    public static final int STATE_NONE = 0;
    public static final int STATE_REFRESH = 1;
    public static final int STATE_LOADMORE = 2;

    protected int mState = STATE_NONE;

    @Bind(R.id.list) protected ListView mList;
    @Bind(R.id.refresh) protected SwipeRefreshLayout mRefresh;
    @Bind(R.id.error_layout) protected EmptyLayout mErrorLayout;
    @Bind(R.id.btn_back) protected ImageButton btnBack;
    @Bind(R.id.tx_title) protected TextView txTitle;
    @Bind(R.id.iv_title) protected ImageView ivTitle;
    @Bind(R.id.llt_welfare) protected LinearLayout lltWelfare;
    @Bind(R.id.iv_shadow) protected ImageView ivShadow;
    @Bind(R.id.edt_search) protected EditText edtSearch;

    /**
     * Created in initValue and used by setAdapter and every scroll check, so it must exist before
     * setRefreshView runs.
     */
    protected ListBaseAdapter mAdapter;
    /**
     * Refresh resets this to 0. Load-more sets it to the adapter's data size.
     */
    protected int mCurrentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setRefreshView calls mList.setAdapter(mAdapter) and then requestData, so the adapter
        // must be set up first. The @Bind views must also be bound by this point.
        initValue();
        setRefreshView();
    }

    /**
     * 请求数据之前的准备，在 @BundleValue 字段和 initCreateValue 之后调用
     */
    protected void initValue() {
        mAdapter = getListAdapter();
    }

    /**
     * 设置列表、下拉刷新和错误页，然后请求第一页
     */
    private void setRefreshView() {
        mRefresh.setOnRefreshListener(this);
        mRefresh.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        mList.setOnItemClickListener(this);
        mList.setOnScrollListener(this);
        btnBack.setOnClickListener(this);

        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retry from the error layout works like a refresh: it starts again from offset
                // 0.
                mCurrentPage = 0;
                mState = STATE_REFRESH;
                mErrorLayout.setErrorType(2);
                requestData();
            }
        });

        mList.setAdapter(mAdapter);
        mErrorLayout.setErrorType(2);
        mState = STATE_NONE;
        requestData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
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
     * 请求加载完毕之后的回调
     */
    protected void executeOnLoadFinish() {
        mRefresh.setRefreshing(false);
        mRefresh.setEnabled(true);
        mState = STATE_NONE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // Only a running refresh is ignored. A refresh started during STATE_LOADMORE replaces that
        // state, and loading restarts from offset 0.
        if (mState == STATE_REFRESH) {
            return;
        }
        mList.setSelection(0);
        mRefresh.setRefreshing(true);
        // 防止多次重复刷新
        mRefresh.setEnabled(false);
        mCurrentPage = 0;
        mState = STATE_REFRESH;
        requestData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // An empty adapter has nothing to page past, so scrolling never loads more.
        if (mAdapter.getCount() == 0) {
            return;
        }
        // 正在加载时不处理滚动事件
        if (mState == STATE_LOADMORE || mState == STATE_REFRESH) {
            return;
        }
        // 判断是否滚动到底部
        boolean scrollEnd = false;
        // Before the footer is first shown there is no footer view, which counts as not at the end.
        try {
            // The list is at its end when the footer is the last visible row. For example, if the
            // footer sits at position 10 and getLastVisiblePosition() is 10, scrollEnd becomes
            // true.
            if (view.getPositionForView(mAdapter.getFooterView()) == view.getLastVisiblePosition())
                scrollEnd = true;
        } catch (Exception e) {
            scrollEnd = false;
        }

        // Loads more only when idle, at the footer, and when the adapter has more to load or failed.
        if (mState == STATE_NONE && scrollEnd
                && (mAdapter.getState() == ListBaseAdapter.STATE_LOAD_MORE
                        || mAdapter.getState() == ListBaseAdapter.STATE_NETWORK_ERROR)) {
            // The offset of the next item to fetch. For example, with 20 rows loaded, requestData
            // sees mCurrentPage 20.
            mCurrentPage = mAdapter.getDataSize();
            mState = STATE_LOADMORE;
            requestData();
            // This runs after requestData, so a request that finishes at once still leaves the
            // footer showing loading.
            mAdapter.setFooterViewLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean failure(String type, Object objects) {
        // executeOnLoadFinish resets mState to STATE_NONE and re-enables pull-to-refresh, so a
        // failed load can be retried by pulling or by scrolling to the footer.
        mErrorLayout.setErrorType(1);
        executeOnLoadFinish();
        return super.failure(type, objects);
    }
}
