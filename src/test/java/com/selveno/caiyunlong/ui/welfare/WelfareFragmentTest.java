/*
 * Exercises MainActivity's welfare tab: the first page of 20 goods, search, paging to the reported
 * total, retry after a failed load, and how the heart (collect) marks stay in step across login,
 * the search tab and GoodsListActivity. The static helpers are shared with other list tests.
 * welfareTab opens the tab and waits for data. rows counts adapter data, and row finds a view
 * inside the row shown at an adapter position. Requests run in the background, so each step waits
 * with waitUntil before asserting.
 */
package com.selveno.caiyunlong.ui.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Goods;
import com.selveno.caiyunlong.broadcast.OperateType;
import com.selveno.caiyunlong.config.base.ListBaseAdapter;
import com.selveno.caiyunlong.ui.index.GoodsListActivity;
import com.selveno.caiyunlong.ui.index.GoodsListActivityTest;
import com.selveno.caiyunlong.ui.main.MainActivity;
import com.selveno.caiyunlong.ui.search.SearchFragment;
import com.selveno.caiyunlong.ui.user.LoginActivity;
import com.selveno.mylibrary.utils.HttpUtils;
import com.selveno.mylibrary.view.EmptyLayout;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Welfare goods, newest first: 东方树叶 乌龙茶 (g7), 轻量跑步鞋, 小米 14, ... (50 in all). */
public class WelfareFragmentTest extends AppTestBase {

    /**
     * The click only starts the request, so this returns once the adapter holds at least one goods
     * row.
     */
    static MainActivity welfareTab() throws Exception {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.lbtn_welfare).performClick();
        waitUntil(() -> rows(main) > 0);
        return main;
    }

    static int rows(Activity screen) {
        ListView list = screen.findViewById(R.id.list);
        // Counts the adapter's data rather than child views, so rows that are not laid out still
        // count; it gives 0 while no adapter is set, which lets waitUntil poll before the first
        // reply.
        return list.getAdapter() == null ? 0 : ((ListBaseAdapter) list.getAdapter()).getDataSize();
    }

    static View row(Activity screen, int position, int id) {
        // Idling first lets the list lay out its children. getChildAt takes an index among visible
        // children, so position 20 with first visible position 5 is child 15; the position must be
        // on screen.
        ShadowLooper.idleMainLooper();
        ListView list = screen.findViewById(R.id.list);
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }

    @Test
    public void listsWelfareSearchesClearsBadgeAndOpensCategory() throws Exception {
        MainActivity main = launch(MainActivity.class);
        TextView badge = main.findViewById(R.id.bv_count);
        // A count of 100 is capped on the badge as "99+".
        Intent count = new Intent("com.selveno.ssfwplatform.broadcast").putExtra("type", OperateType.UPDATE_MSG_COUNT).putExtra("value", 100L);
        main.sendBroadcast(count);
        settle();
        assertEquals("99+", badge.getText().toString());
        main.findViewById(R.id.lbtn_welfare).performClick();
        waitUntil(() -> rows(main) == 20);
        assertEquals("东方树叶 乌龙茶", ((TextView) row(main, 0, R.id.tx_name)).getText().toString());
        // Opening the welfare tab hides the message badge.
        assertEquals(View.GONE, badge.getVisibility());

        EditText box = main.findViewById(R.id.edt_search);
        box.setText("小米");
        main.findViewById(R.id.ibtn_welfare_search).performClick();
        // The search for "小米" leaves one goods row, and tapping its category opens
        // GoodsListActivity with that category's id.
        waitUntil(() -> rows(main) == 1);
        TextView category = (TextView) row(main, 0, R.id.tx_type);
        assertEquals("小米", category.getText().toString());
        category.performClick();
        Intent next = opens(GoodsListActivity.class, next());
        assertEquals("112", next.getStringExtra("cateid"));
    }

    @Test
    public void heartAsksLoginWhichRelistsOnceThenCollectsAndOtherListsFollow() throws Exception {
        String[] user = newUser("secret7");
        // The collect is made on the server before the screen exists, so only the relist after
        // login can show it selected.
        post("goods/collect.action", "type=1&userid=" + user[1] + "&goodid=g11"); // the second row
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.lbtn_welfare).performClick();
        waitUntil(() -> rows(main) == 20);
        row(main, 0, R.id.igv_love).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        opens(LoginActivity.class, login.intent);
        // A request started from a fragment carries the fragment's index in the upper bits, so
        // only the low 16 bits hold the fragment's own request code.
        assertEquals(0, login.requestCode & 0xffff);

        // the result comes as the system delivers it: after the restart, just before the resume
        screen.pause().stop();
        // The user logs in while the main screen is stopped, as the login screen would do.
        logIn(user);
        screen.restart();
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        screen.resume();
        // After login the list is fetched again with the user's hearts, so g11 in the second row
        // comes back selected.
        waitUntil(() -> row(main, 1, R.id.igv_love).isSelected());
        settle();
        // Still 20 rows, so the relist replaced the page once instead of appending a second copy.
        assertEquals(20, rows(main));
        assertFalse(row(main, 0, R.id.igv_love).isSelected());
        // Now logged in, the heart collects directly without asking for login.
        row(main, 0, R.id.igv_love).performClick();
        waitUntil(() -> row(main, 0, R.id.igv_love).isSelected());

        GoodsListActivity goods = GoodsListActivityTest.open("211"); // the first row's category: it alone
        waitUntil(() -> rows(goods) == 1);
        // The goods list shows the heart set from the welfare tab, and clearing it here must clear
        // the welfare row as well.
        assertTrue(row(goods, 0, R.id.igv_love).isSelected());
        row(goods, 0, R.id.igv_love).performClick();
        waitUntil(() -> !row(goods, 0, R.id.igv_love).isSelected());
        waitUntil(() -> !row(main, 0, R.id.igv_love).isSelected());
    }

    @Test
    public void loginFromMineRelistsTheWelfareAndSearchTabsOnceWithTheUsersHearts() throws Exception {
        String[] user = newUser("secret8");
        post("goods/collect.action", "type=1&userid=" + user[1] + "&goodid=g3"); // 小米 14, welfare's third row
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        tap(main.findViewById(R.id.lbtn_welfare));
        waitUntil(() -> rows(main) == 20);
        tap(main.findViewById(R.id.lbtn_search));
        // Finds both tabs' adapters among the fragments; the search tab is given "小米" and searched
        // so its one row can show the heart later.
        ListBaseAdapter welfare = null, search = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WelfareFragment) welfare = (ListBaseAdapter) ((ListView) f.getView().findViewById(R.id.list)).getAdapter();
            if (f instanceof SearchFragment) {
                ((EditText) f.getView().findViewById(R.id.edt_search)).setText("小米");
                tap(f.getView().findViewById(R.id.ibtn_search));
                search = (ListBaseAdapter) ((ListView) f.getView().findViewById(R.id.list)).getAdapter();
            }
        }
        // Effectively final copies so the lambdas below can use them.
        ListBaseAdapter welfareGoods = welfare, searchGoods = search;
        waitUntil(() -> searchGoods.getDataSize() == 1);

        // Tapping the collect tab while logged out starts LoginActivity, which the test launches
        // by hand after stopping the main screen.
        tap(main.findViewById(R.id.lbtn_collect));
        screen.pause().stop();
        LoginActivity login = launch(LoginActivity.class, next());
        type(login, R.id.edt_phone, user[0]);
        type(login, R.id.edt_pass, "secret8");
        ThreadPoolExecutor requests = (ThreadPoolExecutor) HttpUtils.getClient().getThreadPool();
        // Baseline of finished HTTP tasks, used to tell when the login request has completed on
        // the client's thread pool.
        long done = requests.getCompletedTaskCount();
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.btn_login).performClick();
        while (requests.getCompletedTaskCount() == done || requests.getActiveCount() > 0)
            Thread.sleep(10); // the login's answer is queued, not yet handled
        synchronized (SERVER) { // the tabs' answers wait until the main screen is in front again
            waitUntil(login::isFinishing);
            screen.restart().resume();
        }
        // Both tabs relist with the user's hearts: the single search row and welfare's third row,
        // 小米 14, show as collected.
        waitUntil(() -> ((Goods) searchGoods.getData().get(0)).getCollect() == 1
                && ((Goods) welfareGoods.getData().get(2)).getCollect() == 1);
        settle();
        // Unchanged sizes show each tab was relisted once, not appended to.
        assertEquals(20, welfareGoods.getDataSize());
        assertEquals(1, searchGoods.getDataSize());
    }

    @Test
    public void searchPagesToTotalAndFailedListRetries() throws Exception {
        MainActivity main = welfareTab();
        WelfareFragment welfare = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof WelfareFragment) welfare = (WelfareFragment) f;
        ((EditText) main.findViewById(R.id.edt_search)).setText("篮球鞋"); // 21 goods
        main.findViewById(R.id.ibtn_welfare_search).performClick();
        // Checking the first name as well as the count tells the search result apart from the
        // earlier page, which also has 20 rows.
        waitUntil(() -> rows(main) == 20 && "篮球鞋 21".equals(((TextView) row(main, 0, R.id.tx_name)).getText().toString()));
        ListView list = main.findViewById(R.id.list);
        // Position 20 is the footer after the 20 data rows, which shows the loading text until the
        // next page comes in.
        list.setSelection(20);
        settle();
        assertEquals("加载中...", ((TextView) row(main, 20, R.id.text)).getText().toString());
        // The next page is requested on an idle scroll state, and with 21 in all it brings exactly
        // one more row.
        welfare.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> rows(main) == 21);

        EmptyLayout error = welfare.getView().findViewById(R.id.error_layout);
        try {
            // With the list path refused, the refresh fails: the error layout shows state 1 and
            // the refresh spinner stops.
            SERVER.refuse("/goods/list.action");
            welfare.onRefresh();
            waitUntil(() -> error.getErrorState() == 1 && error.isShown());
            assertFalse(((SwipeRefreshLayout) welfare.getView().findViewById(R.id.refresh)).isRefreshing());
            SERVER.refuse();
            // With the server answering again, a tap on the error layout reloads, hides the error
            // and brings back a first page of 20.
            error.performClick();
            waitUntil(() -> !error.isShown());
            assertEquals(20, rows(main));
        } finally {
            // The finally block restores the server even when an assertion above fails.
            SERVER.refuse();
        }
    }
}
