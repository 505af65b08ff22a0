/*
 * Supplies the rows of the event list. The base adapter takes its holder type and the
 * list_event_item layout, then initView writes each Activity's name into the row's single text
 * field.
 */
package com.selveno.caiyunlong.ui.take.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Activity;
import com.selveno.caiyunlong.config.base.BaseViewHolder;
import com.selveno.caiyunlong.config.base.ListBaseAdapter;

public class EventAdapter extends ListBaseAdapter {

    @Override
    public BaseViewHolder getViewHolder() {
        return new EventHolder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_event_item;
    }

    @Override
    public void initView(Context context, BaseViewHolder holder, int position) {
        final EventHolder viewHolder = (EventHolder) holder;

        // Items are cast, so the list set on this adapter may hold only Activity objects.
        final Activity activity = (Activity) getData().get(position);

        viewHolder.txName.setText(activity.getName());

    }

    class EventHolder extends BaseViewHolder {
        @Bind(R.id.tx_name)
        TextView txName;
    }
}
