/*
 * Supplies the rows of the search result list. The base adapter takes its holder type from
 * getViewHolder and the list_search_item layout from getLayoutId, then calls initView for each
 * position to write that Search entry's key into the row's only text field.
 */
package com.selveno.caiyunlong.ui.search.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Search;
import com.selveno.caiyunlong.config.base.BaseViewHolder;
import com.selveno.caiyunlong.config.base.ListBaseAdapter;

public class SearchAdapter extends ListBaseAdapter {

    @Override
    public BaseViewHolder getViewHolder() {
        return new SearchHolder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_search_item;
    }

    @Override
    public void initView(Context context, BaseViewHolder holder, int position) {
        final SearchHolder viewHolder = (SearchHolder) holder;

        // Items are cast, so the data on this adapter may hold only Search objects; any other type
        // throws ClassCastException here.
        final Search search = (Search) getData().get(position);
        viewHolder.txKey.setText(search.getKey());
    }

    class SearchHolder extends BaseViewHolder {
        @Bind(R.id.tx_key)
        TextView txKey;
    }
}
