/*
 * Tests the goods list for one subcategory, launched with the same cateid Bundle that the category
 * grid builds. It covers the first page of 20, keyword search, pull-to-refresh, paging up to the
 * server's total, and opening a row in the web page. Empty results and refused requests must
 * switch the EmptyLayout, and tapping that layout retries. The helpers share the activity, list
 * and error views kept in fields, so start must run before any of them.
 */
package com.selveno.caiyunlong.ui.index;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.base.ListBaseAdapter;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.ui.user.WebActivity;
import com.selveno.mylibrary.view.EmptyLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Subcategory 111 (华为) holds 24 goods, newest first: 华为 Mate 60 Pro, 华为 P60, 华为畅享 22 .. 1. */
public class GoodsListActivityTest extends AppTestBase {
    private GoodsListActivity activity;
    private ListView list;
    private EmptyLayout error;

    /** Opens the list with the Bundle IndexFragment builds for a tapped grid cell. */
    public static GoodsListActivity open(String cateid) {
        Bundle bundle = new Bundle();
        bundle.putString("cateid", cateid);
        return launch(GoodsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtras(bundle));
    }

    private void start(String cateid) {
        activity = open(cateid);
        list = activity.findViewById(R.id.list);
        error = activity.findViewById(R.id.error_layout);
    }

    /**
     * Counts data rows from the adapter's data. getCount, used in scrollToEnd, includes the footer
     * as well.
     */
    private int rows() {
        return ((ListBaseAdapter) list.getAdapter()).getDataSize();
    }

    private void search(String key) {
        ((EditText) activity.findViewById(R.id.edt_search)).setText(key);
        activity.findViewById(R.id.ibtn_welfare_search).performClick();
    }

    /**
     * Scrolls the row into view first, because a ListView has children only for visible rows.
     * Subtracting the first visible position turns the adapter position into a child index.
     */
    private String name(int row) {
        list.setSelection(row);
        ShadowLooper.idleMainLooper();
        return ((TextView) list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.tx_name)).getText().toString();
    }

    /** Scrolls to the last row, reads the footer, then lets the scroll come to rest. */
    private String scrollToEnd() throws Exception {
        // getCount includes the footer, so this selects the footer. Its text is read before the
        // idle-scroll event, which may start the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
        String footer = ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.text)).getText().toString();
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        return footer;
    }

    @Test
    public void listsSearchesRefreshesAndOpensGoods() throws Exception {
        start("111");
        // The first page holds 20 of subcategory 111's 24 goods.
        waitUntil(() -> rows() == 20);
        assertEquals("华为 Mate 60 Pro", name(0));
        search("P60");
        waitUntil(() -> rows() == 1);
        assertEquals("华为 P60", name(0));
        ((EditText) activity.findViewById(R.id.edt_search)).setText("");
        // Clearing the key before refreshing brings back the unfiltered first page, where the P60
        // is second.
        activity.onRefresh();
        waitUntil(() -> rows() == 20);
        assertEquals("华为 P60", name(1));

        // Row 1 is g2, the P60. The web URL is Constants.URL plus page/goods/ plus the goods id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent web = opens(WebActivity.class, next());
        assertEquals(Constants.URL + "page/goods/g2", web.getStringExtra("weburl"));
        assertEquals("g2", web.getStringExtra("goodid"));
        assertEquals("华为 P60", web.getStringExtra("name"));
    }

    @Test
    public void pagesEndAtServersTotalAlsoAfterRefresh() throws Exception {
        start("322"); // 21 goods: 篮球鞋 21 .. 1
        waitUntil(() -> rows() == 20);
        // Refreshing after the first page must reset paging. There are still 20 rows, not 40, and
        // the footer still offers more.
        activity.onRefresh();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(20, rows());
        // The footer reads loading before the second page arrives, and no more once 21 of the 21
        // goods are listed.
        assertEquals("加载中...", scrollToEnd());
        waitUntil(() -> rows() == 21);
        assertEquals("没有更多了", scrollToEnd());
        assertEquals(21, rows());
        assertEquals("篮球鞋 1", name(20));
    }

    @Test
    public void emptyResultAndFailedRequestShowErrorLayout() throws Exception {
        start("111");
        waitUntil(() -> rows() == 20);
        // A key with no match empties the list, and the test expects error state 3 with the
        // no-goods text.
        search("没有这种商品");
        waitUntil(() -> error.getErrorState() == 3);
        assertEquals(0, rows());
        assertEquals("暂无商品", ((TextView) error.getChildAt(1)).getText().toString());
        try {
            // With the list endpoint refused, a new launch ends in error state 1. Lifting the
            // refusal and tapping the layout loads subcategory 121's single item.
            SERVER.refuse("/goods/list.action");
            start("121");
            waitUntil(() -> error.getErrorState() == 1);
            SERVER.refuse();
            error.performClick();
            waitUntil(() -> rows() == 1);
            assertEquals("联想 ThinkPad X1", name(0));
        } finally {
            // Lifting every refusal in finally keeps a failed assertion from leaving the endpoint
            // refused for later tests.
            SERVER.refuse();
        }
    }
}
