/*
 * Checks that UIHelper.showGoodsMenu starts the goods menu screen and that its title is shown.
 */
package com.selveno.caiyunlong.ui.take;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.config.data.UIHelper;

import org.junit.Test;

public class GoodsMenuActivityTest extends AppTestBase {

    @Test
    public void opensItsMenu() {
        Activity caller = launch(Activity.class);
        UIHelper.showGoodsMenu(caller);
        GoodsMenuActivity menu = launch(GoodsMenuActivity.class, next());
        // The title is taken as the first child of the content view's first child, so this depends
        // on that layout nesting.
        TextView title = (TextView) ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(title.isShown());
        assertEquals("商品菜单", title.getText().toString());
    }
}
