/*
 * Drives the goods tab through typing a key, collecting, opening a row, clearing and paging. The
 * list's adapter counts one header and one footer besides the rows, so every wait on rows adds
 * two, and row views are found by child index offset for the header. Paging, pull-to-refresh and
 * the empty result are checked by clicking the footer and idling the main looper while the test
 * server answers.
 */
package com.selveno.caiyunlong.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.custom.xlistview.XListView;
import com.selveno.caiyunlong.utils.SQLiteUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class CommodityActivityTest extends AppTestBase {

    private CommodityActivity screen;
    /**
     * Set by start(); every helper below reads it, so start() must run first.
     */
    private XListView list;

    /** Goods search tab, after its first page (empty key: all 13 goods) arrived. */
    private void start() throws Exception {
        screen = MenuActivityTest.startTab(R.id.radio_button2, CommodityActivity.class);
        list = (XListView) screen.findViewById(R.id.list_commodity);
        rowsAre(10);
    }

    /**
     * Blocks until the adapter holds the rows plus header and footer: ten rows means waiting for a
     * count of 12.
     */
    private void rowsAre(int rows) throws Exception {
        waitUntil(() -> list.getAdapter().getCount() == rows + 2);
    }

    /**
     * Row i sits at adapter position i + 1 behind the header; subtracting the first visible
     * position turns that into a child index, so row 0 at the top is child 1.
     */
    private TextView row(int i, int id) throws Exception {
        settle();
        return (TextView) list.getChildAt(i + 1 - list.getFirstVisiblePosition()).findViewById(id);
    }

    /**
     * Only types and taps; callers wait for the answer themselves through rowsAre.
     */
    private void search(String key) throws Exception {
        ((EditText) screen.findViewById(R.id.edt_search)).setText(key);
        screen.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void typedKeyFindsGoodsThatCollectOnceAndOpenAndClearShowsAllAgain() throws Exception {
        start();
        search("红");
        rowsAre(1);
        assertEquals("红色请柬", row(0, R.id.tx_name).getText().toString());
        // The first tap stores the good locally and relabels the button; the second must only
        // toast and leave the single stored entry.
        row(0, R.id.btn_collection).performClick();
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", row(0, R.id.btn_collection).getText().toString());
        assertEquals("b1", SQLiteUtils.query().get(0).id);
        row(0, R.id.btn_collection).performClick();
        assertEquals("该商品已收藏！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SQLiteUtils.query().size());

        // Position 1 is the first row, since position 0 is the header; its page URL ends in the
        // same id that was stored.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent web = opens(com.cysavan.demo.WebViewActivity.class, next());
        assertEquals(SERVER.baseUrl() + "page/search/b1", web.getStringExtra("url"));

        screen.findViewById(R.id.btn_empty).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.edt_search)).getText().toString());
        rowsAre(10);
        // Scrolls down so the top button has somewhere to return from.
        list.setSelection(10);
        settle();
        screen.findViewById(R.id.btn_top).performClick();
        settle();
        assertTrue(list.getFirstVisiblePosition() <= 1); // 1: the empty header isn't selectable outside touch mode
    }

    @Test
    public void loadMoreGoesUpToTheTotalAndPullingRefreshesTheFirstPageAndAnEmptyListLoadsNoMore() throws Exception {
        start();
        ListAdapter adapter = list.getAdapter();
        TextView footer = (TextView) adapter.getView(adapter.getCount() - 1, null, list);
        footer.performClick();
        // Two seconds of idle clock let the footer's load run; with 13 goods in all the second
        // page adds 3 rows, count 15.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        rowsAre(13);
        // A third page has nothing left: the count stays 15 and the footer switches to its
        // no-goods text.
        footer.performClick();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        settle();
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("暂无商品", footer.getText().toString());
        search("彩印"); // a new search pages from its own first page again
        rowsAre(10);
        footer.performClick();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        rowsAre(12);

        // A 290-pixel drag downward, which the list takes as a pull to refresh, bringing back only
        // the first ten rows.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 300, 0));
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        rowsAre(10);

        search("无此商品"); // pulled up before the empty answer lands
        footer.performClick();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        waitUntil(() -> screen.findViewById(R.id.tx_none).getVisibility() == View.VISIBLE);
    }
}
