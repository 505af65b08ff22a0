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
    public static PopupWindow showLeftSmallMenu(Context mParent, final int offsetY, int top, int bottom, View parent, String[] data, AdapterView.OnItemClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) mParent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View vPopWindow = inflater.inflate(R.layout.pop_left_small_menu, null);
        View vTop = vPopWindow.findViewById(R.id.v_top);
        View vBottom = vPopWindow.findViewById(R.id.v_bottom);

        TextView txName01 = (TextView) vPopWindow.findViewById(R.id.tx_name01);
        TextView txName02 = (TextView) vPopWindow.findViewById(R.id.tx_name02);

        ListView listView = (ListView) vPopWindow.findViewById(R.id.list_small_menu);

        Resources resources = mParent.getResources();

        int itemHeight = resources.getDimensionPixelSize(R.dimen.fragment_index_small_menu_item_height);
        int width = resources.getDimensionPixelSize(R.dimen.line_width);
        int mHeight = resources.getDimensionPixelSize(R.dimen.activity_head_shadow_height);


        int height;
        boolean flag = false;
        // When offsetY - top is less than bottom, the top strip and txName02 are shown; otherwise
        // the bottom strip and txName01.
        if (offsetY - top < bottom) {

            // Content height is n rows plus n+1 dividers plus mHeight plus (bottom - top). For
            // example, 3 rows of 40px, 1px dividers, mHeight 10 and bottom - top 50 give 120 + 4 +
            // 10 + 50 = 184. It is capped at bottom. An empty array still gets one divider,
            // mHeight and the anchor span.
            if (bottom < data.length * itemHeight + (data.length + 1) * width + bottom - top + mHeight) {
                height = bottom;
            } else {
                height = data.length * itemHeight + (data.length + 1) * width + mHeight + bottom - top;
            }
            flag = true;
            vTop.setVisibility(View.VISIBLE);
            txName02.setVisibility(View.VISIBLE);
        } else {
            // Same content height as the other branch, capped here at offsetY - top.
            if (offsetY - top < data.length * itemHeight + (data.length + 1) * width + bottom - top + mHeight) {
                height = offsetY - top;

            } else {
                height = data.length * itemHeight + (data.length + 1) * width + mHeight + bottom - top;
            }
            flag = false;
            vBottom.setVisibility(View.VISIBLE);
            txName01.setVisibility(View.VISIBLE);
        }
        int wwidth = WindowUtils.getWidth(mParent);

        final PopupWindow popupWindow = new PopupWindow(vPopWindow,
                wwidth / 4 + mHeight, height);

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

        listView.setAdapter(new ArrayAdapter<String>(mParent, R.layout.pop_left_small_menu_item, data));
        // Some Android versions dismiss on an outside touch only when a background drawable is
        // set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int titleHeifht = resources.getDimensionPixelSize(R.dimen.activity_head_height);

        if (flag) {
            // The y offset from Gravity.TOP is measured from the top of the window, so the status
            // bar and title bar heights are added in.
            int statusBarHeight = WindowUtils.getStatusHeight(mParent);
            int titleBarHeight = titleHeifht;
            int headMenuHeight = statusBarHeight + titleBarHeight;
            int popupWindowHeight = headMenuHeight + bottom - height + width * 2;

            // Clamps the y offset so the popup's lower edge ends no lower than offsetY +
            // headMenuHeight.
            if (popupWindowHeight + height > offsetY + headMenuHeight) {
                popupWindowHeight = offsetY + headMenuHeight - height;
            }
            popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, popupWindowHeight);
        } else {
            int statusBarHeight = WindowUtils.getStatusHeight(mParent);
            int titleBarHeight = titleHeifht;
            int headMenuHeight = statusBarHeight + titleBarHeight;
            int popupWindowHeight = headMenuHeight + top - width;
            // Keeps the popup from starting above the status bar and title bar.
            if(popupWindowHeight<headMenuHeight){
                popupWindowHeight = headMenuHeight;
            }

            popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, popupWindowHeight);
        }
        return popupWindow;
    }
}
