/*
 * A screen that only supplies the activity_goods_menu layout to the base activity and adds no
 * behaviour of its own.
 */
package com.selveno.caiyunlong.ui.take;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.base.BaseActivity;

public class GoodsMenuActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_menu;
    }
}
