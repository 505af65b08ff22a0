/*
 * Builds and shows a left-edge popup menu that lists the given strings, sized from dimension
 * resources and placed against an anchor span described by offsetY, top and bottom. One branch
 * picks which header view and label are visible and caps the height. The on-screen position is
 * then computed from the status bar and title heights so the window is laid out below the app
 * header. The caller supplies the item click listener and gets the window back; the labels only
 * dismiss it.
 */
package com.selveno.caiyunlong.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selveno.caiyunlong.R;
import com.selveno.mylibrary.utils.WindowUtils;

public class PopwindowUtils {


    /**
     * Shows the small left-side menu either above or below the anchor area,
     * depending on which side has more room.
     */
    public static PopupWindow showLeftSmallMenu(Context context, final int offsetY, int top, int bottom, View parent, String[] data, AdapterView.OnItemClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null root, so the root's own layout size is ignored and the PopupWindow
        // constructor sets the real size.
        View vPopWindow = inflater.inflate(R.layout.pop_left_small_menu, null);
        View vTop = vPopWindow.findViewById(R.id.v_top);
        View vBottom = vPopWindow.findViewById(R.id.v_bottom);

        TextView txName01 = (TextView) vPopWindow.findViewById(R.id.tx_name01);
        TextView txName02 = (TextView) vPopWindow.findViewById(R.id.tx_name02);

        ListView listView = (ListView) vPopWindow.findViewById(R.id.list_small_menu);

        Resources resources = context.getResources();

        int itemHeight = resources.getDimensionPixelSize(R.dimen.fragment_index_small_menu_item_height);
        int lineWidth = resources.getDimensionPixelSize(R.dimen.line_width);
        int shadowHeight = resources.getDimensionPixelSize(R.dimen.activity_head_shadow_height);


        int height;
        boolean topShown = false;
        // The branch is chosen by comparing offsetY - top with bottom. For example, offsetY 400,
        // top 150 and bottom 300 give 250 < 300, which takes this first branch.
        if (offsetY - top < bottom) {

            // Content height is n rows plus n+1 dividers plus shadowHeight plus (bottom - top). For
            // example, 3 rows of 40px, 1px dividers, shadowHeight 10 and bottom - top 50 give 120 + 4 +
            // 10 + 50 = 184. It is capped at bottom. An empty array still gets one divider,
            // shadowHeight and the anchor span.
            if (bottom < data.length * itemHeight + (data.length + 1) * lineWidth + bottom - top + shadowHeight) {
                height = bottom;
            } else {
                height = data.length * itemHeight + (data.length + 1) * lineWidth + shadowHeight + bottom - top;
            }
            topShown = true;
            vTop.setVisibility(View.VISIBLE);
            txName02.setVisibility(View.VISIBLE);
        } else {
            // In this branch the height cap is offsetY - top instead of bottom.
            if (offsetY - top < data.length * itemHeight + (data.length + 1) * lineWidth + bottom - top + shadowHeight) {
                height = offsetY - top;

            } else {
                height = data.length * itemHeight + (data.length + 1) * lineWidth + shadowHeight + bottom - top;
            }
            topShown = false;
            vBottom.setVisibility(View.VISIBLE);
            txName01.setVisibility(View.VISIBLE);
        }
        int windowWidth = WindowUtils.getWidth(context);

        // The width is a quarter of the screen width plus the shadow, so on a 1080px screen with
        // shadowHeight 10 it is 280px.
        final PopupWindow popupWindow = new PopupWindow(vPopWindow,
                windowWidth / 4 + shadowHeight, height);

        // Both labels get a dismiss handler, but only the one made visible in the chosen branch
        // can be tapped.
        txName01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        txName02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);

        listView.setOnItemClickListener(listener);

        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.pop_left_small_menu_item, data));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int titleHeight = resources.getDimensionPixelSize(R.dimen.activity_head_height);

        if (topShown) {
            int statusBarHeight = WindowUtils.getStatusHeight(context);
            int titleBarHeight = titleHeight;
            int headMenuHeight = statusBarHeight + titleBarHeight;
            // The window is placed so it ends near bottom, then pulled up if it would pass
            // offsetY. With headMenuHeight 72, bottom 300, height 184 and lineWidth 1, y = 190. If
            // offsetY is 250, 190 + 184 = 374 exceeds 322, so y becomes 138.
            int popupWindowY = headMenuHeight + bottom - height + lineWidth * 2;

            if (popupWindowY + height > offsetY + headMenuHeight) {
                popupWindowY = offsetY + headMenuHeight - height;
            }
            popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, popupWindowY);
        } else {
            int statusBarHeight = WindowUtils.getStatusHeight(context);
            int titleBarHeight = titleHeight;
            int headMenuHeight = statusBarHeight + titleBarHeight;
            // The window starts one divider width above top. It is clamped to headMenuHeight so it
            // never starts over the status and title bars.
            int popupWindowY = headMenuHeight + top - lineWidth;
            if(popupWindowY<headMenuHeight){
                popupWindowY = headMenuHeight;
            }

            popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, popupWindowY);
        }
        return popupWindow;
    }
}
