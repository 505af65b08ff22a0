/*
 * Backs a ListView with a list of rows plus at most one footer row. getView inflates getLayoutId()
 * for a data row, binds a new BaseViewHolder to it with ButterKnife, keeps the holder as the
 * view's tag and calls initView every time the row is shown; the position equal to the data size
 * gets the footer instead. The state field decides both whether getCount adds the footer and what
 * the footer says. Callers change data with setData, addData or clear, set the state, and then
 * notify the list. setFooterViewLoading changes a footer only after it has been drawn once.
 */
package com.selveno.caiyunlong.config.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.ApplicationContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the list screens. Rows come from getLayoutId() and getViewHolder(); once a footer
 * state is set, a footer row follows the data and getCount() counts it. Until then (and in grids
 * that never set one) there is no footer.
 */
public abstract class ListBaseAdapter extends BaseAdapter {
    /**
     * STATE_NONE is the one value for which hasFooter is false, so getCount equals the data size;
     * each of the other four values adds the footer row.
     */
    public static final int STATE_NONE = -1;// 无底部栏
    public static final int STATE_EMPTY_ITEM = 0;// 没有数据
    public static final int STATE_LOAD_MORE = 1;// 还有更多
    public static final int STATE_NO_MORE = 2;// 已全部加载
    public static final int STATE_NETWORK_ERROR = 5;// 加载失败

    /**
     * Two view types keep the ListView from handing a footer view as convertView to a data row, or
     * a data row to the footer.
     */
    private static final int TYPE_ITEM = 0, TYPE_FOOTER = 1;

    protected DisplayImageOptions options = ApplicationContext.options;

    /**
     * Owned by the adapter: setData and addData copy the given rows into it, while getData returns
     * this same list, so changes made through it change the rows shown.
     */
    private List mDatas = new ArrayList();
    private int state = STATE_NONE;
    /**
     * Inflated lazily by showFooterView and reused after that, so getFooterView returns null until
     * the footer has been shown once.
     */
    private View mFooterView;

    public abstract BaseViewHolder getViewHolder();

    /**
     * 行布局
     */
    public abstract int getLayoutId();

    /**
     * 每次显示一行时填充它
     */
    public abstract void initView(Context context, BaseViewHolder holder, int position);

    /**
     * 一行的视图新建时调用（在 initView 之前）
     */
    protected void initViewWhenNew(Context context, BaseViewHolder holder, int position) {
    }

    public List getData() {
        return mDatas;
    }

    /**
     * Replaces all rows; a null list leaves the adapter empty instead of failing.
     */
    public void setData(List data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows; null adds nothing but still notifies the list.
     */
    public void addData(List data) {
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return mDatas.size();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * 底部栏显示正在加载
     */
    public void setFooterViewLoading() {
        // With no footer inflated yet there is nothing to update; the footer sets its own look
        // from the state when it is first shown.
        if (mFooterView != null) {
            mFooterView.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
            ((TextView) mFooterView.findViewById(R.id.text)).setText(R.string.loading);
        }
    }

    private boolean hasFooter() {
        return state == STATE_EMPTY_ITEM || state == STATE_LOAD_MORE || state == STATE_NO_MORE
                || state == STATE_NETWORK_ERROR;
    }

    @Override
    public int getCount() {
        // Example: 20 rows with STATE_LOAD_MORE give 21, the same 20 rows with STATE_NONE give 20.
        return hasFooter() ? mDatas.size() + 1 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // The footer position has no item and returns null.
        return position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the data is the footer type.
        return position < mDatas.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // With a footer state the last position equals the data size, and that position is drawn
        // as the footer.
        if (position == mDatas.size()) {
            return showFooterView(context, parent);
        }
        BaseViewHolder holder;
        // A new row view gets its holder bound and stored as the tag, so a recycled view finds its
        // holder again; initViewWhenNew runs only here, while initView runs on every display.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = getViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
            initViewWhenNew(context, holder, position);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        initView(context, holder, position);
        return convertView;
    }

    /**
     * The one footer row, showing the current state.
     */
    private View showFooterView(Context context, ViewGroup parent) {
        // Only one footer view exists per adapter; later calls reuse it and only refresh its
        // progress bar and text.
        if (mFooterView == null) {
            mFooterView = LayoutInflater.from(context).inflate(R.layout.list_cell_footer, parent, false);
        }
        ProgressBar progress = (ProgressBar) mFooterView.findViewById(R.id.progressbar);
        TextView text = (TextView) mFooterView.findViewById(R.id.text);
        // STATE_EMPTY_ITEM, and any value not listed, falls to default: no progress bar and the
        // no-data text.
        switch (state) {
            case STATE_LOAD_MORE:
                progress.setVisibility(View.VISIBLE);
                text.setText(R.string.loading);
                break;
            case STATE_NO_MORE:
                progress.setVisibility(View.GONE);
                text.setText(R.string.loading_no_more);
                break;
            case STATE_NETWORK_ERROR:
                progress.setVisibility(View.GONE);
                text.setText(R.string.tip_network_error);
                break;
            default:
                progress.setVisibility(View.GONE);
                text.setText(R.string.error_view_no_data);
                break;
        }
        return mFooterView;
    }
}
