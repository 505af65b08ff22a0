package com.selveno.caiyunlong.ui.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.broadcast.OperateType;
import com.selveno.caiyunlong.config.base.ListBaseAdapter;
import com.selveno.caiyunlong.ui.index.GoodsListActivity;
import com.selveno.caiyunlong.ui.index.GoodsListActivityTest;
import com.selveno.caiyunlong.ui.main.MainActivity;
import com.selveno.caiyunlong.ui.user.LoginActivity;
import com.selveno.mylibrary.view.EmptyLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Welfare goods, newest first: 东方树叶 乌龙茶 (g7), 轻量跑步鞋, 小米 14, ... (50 in all). */
public class WelfareFragmentTest extends AppTestBase {

    static MainActivity welfareTab() throws Exception {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.lbtn_welfare).performClick();
        waitUntil(() -> rows(main) > 0);
        return main;
    }

    static int rows(Activity screen) {
        ListView list = screen.findViewById(R.id.list);
        return list.getAdapter() == null ? 0 : ((ListBaseAdapter) list.getAdapter()).getDataSize();
    }

    static View row(Activity screen, int position, int id) {
        ShadowLooper.idleMainLooper();
        ListView list = screen.findViewById(R.id.list);
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }

    @Test
    public void listsWelfareSearchesClearsBadgeAndOpensCategory() throws Exception {
        MainActivity main = launch(MainActivity.class);
        TextView badge = main.findViewById(R.id.bv_count);
        Intent count = new Intent("com.selveno.ssfwplatform.broadcast").putExtra("type", OperateType.UPDATE_MSG_COUNT).putExtra("value", 100L);
        main.sendBroadcast(count);
        settle();
        assertEquals("99+", badge.getText().toString());
        main.findViewById(R.id.lbtn_welfare).performClick();
        waitUntil(() -> rows(main) == 20);
        assertEquals("东方树叶 乌龙茶", ((TextView) row(main, 0, R.id.tx_name)).getText().toString());
        assertEquals(View.GONE, badge.getVisibility());

        EditText box = main.findViewById(R.id.edt_search);
        box.setText("小米");
        main.findViewById(R.id.ibtn_welfare_search).performClick();
        waitUntil(() -> rows(main) == 1);
        TextView category = (TextView) row(main, 0, R.id.tx_type);
        assertEquals("小米", category.getText().toString());
        category.performClick();
        Intent next = opens(GoodsListActivity.class, next());
        assertEquals("112", next.getStringExtra("cateid"));
    }

    @Test
    public void heartAsksLoginThenCollectsAndOtherListsFollow() throws Exception {
        MainActivity main = welfareTab();
        row(main, 0, R.id.igv_love).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        opens(LoginActivity.class, login.intent);
        assertEquals(0, login.requestCode & 0xffff);

        logIn(newUser("secret7"));
        Object before = ((ListView) main.findViewById(R.id.list)).getAdapter().getItem(0);
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        waitUntil(() -> rows(main) == 20 && ((ListView) main.findViewById(R.id.list)).getAdapter().getItem(0) != before);
        row(main, 0, R.id.igv_love).performClick();
        waitUntil(() -> row(main, 0, R.id.igv_love).isSelected());

        GoodsListActivity goods = GoodsListActivityTest.open("211"); // the first row's category: it alone
        waitUntil(() -> rows(goods) == 1);
        assertTrue(row(goods, 0, R.id.igv_love).isSelected());
        row(goods, 0, R.id.igv_love).performClick();
        waitUntil(() -> !row(goods, 0, R.id.igv_love).isSelected());
        waitUntil(() -> !row(main, 0, R.id.igv_love).isSelected());
    }

    @Test
    public void searchPagesToTotalAndFailedListRetries() throws Exception {
        MainActivity main = welfareTab();
        WelfareFragment welfare = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof WelfareFragment) welfare = (WelfareFragment) f;
        ((EditText) main.findViewById(R.id.edt_search)).setText("篮球鞋"); // 21 goods
        main.findViewById(R.id.ibtn_welfare_search).performClick();
        waitUntil(() -> rows(main) == 20 && "篮球鞋 21".equals(((TextView) row(main, 0, R.id.tx_name)).getText().toString()));
        ListView list = main.findViewById(R.id.list);
        list.setSelection(20);
        settle();
        assertEquals("加载中...", ((TextView) row(main, 20, R.id.text)).getText().toString());
        welfare.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> rows(main) == 21);

        EmptyLayout error = welfare.getView().findViewById(R.id.error_layout);
        try {
            SERVER.refuse("/goods/list.action");
            welfare.onRefresh();
            waitUntil(() -> error.getErrorState() == 1 && error.isShown());
            SERVER.refuse();
            error.performClick();
            waitUntil(() -> !error.isShown());
            assertEquals(20, rows(main));
        } finally {
            SERVER.refuse();
        }
    }
}
