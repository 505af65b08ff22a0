/*
 * Turns the fragment's list of Goods into rows of list_welfare_item, keeping each row's views in a
 * WelfareHolder. initViewWhenNew attaches the love and category click listeners to the fragment,
 * or to the context when no fragment is given. initView fills the row and tags both views with its
 * Goods, so the listener's onClick can find the item.
 */
package com.selveno.caiyunlong.ui.welfare.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Goods;
import com.selveno.caiyunlong.config.base.BaseFragment;
import com.selveno.caiyunlong.config.base.BaseViewHolder;
import com.selveno.caiyunlong.config.base.ListBaseAdapter;
import com.selveno.caiyunlong.config.data.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WelfareAdapter extends ListBaseAdapter {

    private BaseFragment fragment;

    public WelfareAdapter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new WelfareHolder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_welfare_item;
    }

    @Override
    protected void initViewWhenNew(Context context, BaseViewHolder itemHolder, int position) {
        super.initViewWhenNew(context, itemHolder, position);
        WelfareHolder holder = (WelfareHolder) itemHolder;
        // Both casts require the fragment, or the context when fragment is null, to implement
        // View.OnClickListener; otherwise a ClassCastException is thrown.
        holder.igvLove.setOnClickListener((fragment == null ? (View.OnClickListener) context : (View.OnClickListener) fragment));
        holder.txType.setOnClickListener((fragment == null ? (View.OnClickListener) context : (View.OnClickListener) fragment));
    }

    @Override
    public void initView(Context context, BaseViewHolder itemHolder, int position) {

        WelfareHolder holder = (WelfareHolder) itemHolder;

        Goods good = (Goods) getData().get(position);
        // The cover view's tag holds the path last shown there. A recycled row showing the same
        // path skips a new load, while a new path is loaded from Constants.URL plus the path.
        String tag = (String) holder.igvCover.getTag();
        if (!TextUtils.isEmpty(good.getCover())) {
            if (TextUtils.isEmpty(tag) || !good.getCover().equals(tag)) {
                ImageLoader.getInstance().displayImage(Constants.URL + good.getCover(), holder.igvCover, options);
            }
        } else {
            // An empty cover still goes through the loader, with an empty URI, so the configured
            // options decide what the view shows.
            ImageLoader.getInstance().displayImage("", holder.igvCover, options);
        }
        holder.igvCover.setTag(good.getCover());
        holder.txName.setText(good.getName());
        holder.igvLove.setSelected(good.getCollect() == 1);
        holder.txTag.setText(good.getPlat());
        holder.txType.setText(good.getCateName());
        // The category label is hidden when the good has no category name.
        holder.txType.setVisibility(TextUtils.isEmpty(good.getCateName()) ? View.GONE : View.VISIBLE);

        holder.igvLove.setTag(good);
        holder.txType.setTag(good);
    }

    public class WelfareHolder extends BaseViewHolder {
        @Bind(R.id.igv_cover)
        ImageView igvCover;// 封面
        @Bind(R.id.tx_name)
        TextView txName; // 名称
        @Bind(R.id.igv_love)
        ImageView igvLove; // 爱心
        @Bind(R.id.tx_tag)
        TextView txTag;
        @Bind(R.id.tx_type)
        TextView txType;
    }
}
