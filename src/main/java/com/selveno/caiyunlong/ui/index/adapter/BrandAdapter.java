/*
 * Feeds the category grid. getViewHolder and getLayoutId supply the holder and the grid_brand_item
 * layout for a cell, initViewWhenNew sizes the cover, and initView fills the cover and name from
 * the Category at that position. The cover's tag stores the image path last set on that view,
 * which lets recycled cells skip reloading the same image.
 */
package com.selveno.caiyunlong.ui.index.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Category;
import com.selveno.caiyunlong.config.ApplicationContext;
import com.selveno.caiyunlong.config.base.BaseViewHolder;
import com.selveno.caiyunlong.config.base.ListBaseAdapter;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.mylibrary.utils.WindowUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BrandAdapter extends ListBaseAdapter {


    @Override
    public BaseViewHolder getViewHolder() {
        return new BrandHolder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.grid_brand_item;
    }


    @Override
    protected void initViewWhenNew(Context cxt, BaseViewHolder itemHolder, int position) {
        super.initViewWhenNew(cxt, itemHolder, position);
        BrandHolder viewHolder = (BrandHolder) itemHolder;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.ivBrandCover.getLayoutParams();
        int paddingLeft = cxt.getResources().getDimensionPixelSize(R.dimen.fragment_index_grid_padding_left);
        int paddingRight = cxt.getResources().getDimensionPixelSize(R.dimen.fragment_index_grid_padding_right);
        int horizontalSpacing = cxt.getResources().getDimensionPixelSize(R.dimen.fragment_index_grid_spacing);
        // square cells, three per row in the right three quarters of the screen
        int width = (WindowUtils.getWidth(cxt) * 3 / 4 - paddingLeft - paddingRight - horizontalSpacing * 2) / 3;
        // For example, a 1080 px wide screen with 20 px paddings and 10 px spacing gives (810 - 20
        // - 20 - 20) / 3 = 250 px; integer division drops any remainder.
        lp.width = width;
        lp.height = width;

    }

    @Override
    public void initView(Context cxt, BaseViewHolder itemHolder, int position) {
        BrandHolder viewHolder = (BrandHolder) itemHolder;
        Category item = (Category) getData().get(position);
        // The tag holds the path written by the previous initView on this view, or null on a fresh
        // one, so a recycled cell already showing the same path skips the image load.
        String tag = (String) viewHolder.ivBrandCover.getTag();
        if (!TextUtils.isEmpty(item.getImg())) {
            if (TextUtils.isEmpty(tag) || !item.getImg().equals(tag)) {
                ImageLoader
                        .getInstance()
                        .displayImage(
                                Constants.URL + item.getImg(),
                                viewHolder.ivBrandCover,
                                ApplicationContext.options);
            }
        } else {
            // An item without an image path still goes through displayImage with an empty URI,
            // instead of leaving the view untouched.
            ImageLoader.getInstance().displayImage("", viewHolder.ivBrandCover, options);
        }
        viewHolder.ivBrandCover.setTag(item.getImg());
        viewHolder.tvBrandName.setText(item.getName());
    }

    class BrandHolder extends BaseViewHolder {
        @Bind(R.id.iv_brand_cover)
        ImageView ivBrandCover;
        @Bind(R.id.tv_brand_name)
        TextView tvBrandName;
    }
}
