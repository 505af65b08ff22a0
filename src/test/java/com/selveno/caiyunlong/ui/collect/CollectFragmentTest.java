/*
 * Checks the collect tab of the main screen against the test server: listing a user's collected
 * goods, uncollecting, recovering from a refused request, paging by 20, the empty text, the
 * slide-out menu, logging out and listing the next user's goods after a fresh login. The static
 * helpers set up a user's collections over HTTP and reach into the fragment's adapter, list and
 * error layout.
 */
package com.selveno.caiyunlong.ui.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Goods;
import com.selveno.caiyunlong.config.base.ListBaseAdapter;
import com.selveno.caiyunlong.ui.main.MainActivity;
import com.selveno.caiyunlong.ui.user.LoginActivity;
import com.selveno.mylibrary.utils.LConfigUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class CollectFragmentTest extends AppTestBase {

    /** The main screen on the collect tab, logged in as the user {phone, userid}. */
    static MainActivity collectTab(String[] user) {
        // Logs in before launching, so the screen starts in its logged-in state.
        logIn(user);
        MainActivity main = launch(MainActivity.class);
        tap(main.findViewById(R.id.lbtn_collect));
        return main;
    }

    /** Opens the collect tab's menu and taps one of its buttons; returns the screen it starts. */
    static Intent fromMenu(String[] user, int button) {
        MainActivity main = collectTab(user);
        foldMenu(main);
        tap(main.findViewById(button));
        return next();
    }

    /** Taps the menu button and lets the menu's animation end. */
    private static void foldMenu(MainActivity main) {
        tap(main.findViewById(R.id.ibtn_more));
        // 400 ms of idle clock lets the menu animation finish before the next tap or visibility
        // check.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    static void collect(String userid, String... goodids) throws Exception {
        for (String id : goodids) {
            // Each good is collected through its own post with type=1 for the given user.
            post("goods/collect.action", "type=1&userid=" + userid + "&goodid=" + id);
        }
    }

    static CollectFragment fragment(MainActivity main) {
        // The collect fragment is the second one the manager holds, index 1.
        return (CollectFragment) main.getSupportFragmentManager().getFragments().get(1);
    }

    private static ListBaseAdapter adapter(MainActivity main) {
        return fragment(main).mAdapter;
    }

    private static String name(MainActivity main, int i) {
        return ((Goods) adapter(main).getData().get(i)).getName();
    }

    @Test
    public void listsCollectionAndUncollectReloads() throws Exception {
        String[] user = newUser("secret7");
        collect(user[1], "g1", "g2", "g3");
        MainActivity main = collectTab(user);
        waitUntil(() -> adapter(main).getDataSize() == 3);
        assertEquals("小米 14", name(main, 0));
        ListView list = fragment(main).mList;
        ShadowLooper.idleMainLooper();
        // The heart on a collected row is selected; tapping it uncollects that good and the list
        // reloads with two.
        View love = list.getChildAt(0).findViewById(R.id.igv_love);
        assertTrue(love.isSelected());
        tap(love);
        waitUntil(() -> adapter(main).getDataSize() == 2);
        assertEquals("华为 P60", name(main, 0));
        assertTrue(post("goods/collects.action", "userid=" + user[1]).contains("\"total\":2"));

        CollectFragment collect = fragment(main);
        try {
            // The server refuses the listing while a refresh runs, which must leave error state 1
            // with the spinner stopped; refuse() with no path lifts it again even if the wait
            // fails.
            SERVER.refuse("/goods/collects.action");
            collect.onRefresh();
            waitUntil(() -> collect.mErrorLayout.getErrorState() == 1);
            assertFalse(collect.mRefresh.isRefreshing());
        } finally {
            SERVER.refuse();
        }
        collect.onRefresh(); // a pull after the failure lists again
        waitUntil(() -> !collect.mErrorLayout.isShown());
        assertEquals(2, adapter(main).getDataSize());
    }

    @Test
    public void pagesRefreshesAndShowsEmptyText() throws Exception {
        String[] user = newUser("secret7");
        for (int i = 1; i <= 21; i++) {
            collect(user[1], "h" + i);
        }
        MainActivity main = collectTab(user);
        // Twenty collections fill the first page with more to load; scrolling to the end and
        // reporting an idle scroll fetches the 21st, after which there is no more.
        waitUntil(() -> adapter(main).getDataSize() == 20);
        assertEquals(ListBaseAdapter.STATE_LOAD_MORE, adapter(main).getState());
        ListView list = fragment(main).mList;
        list.setSelection(20);
        ShadowLooper.idleMainLooper();
        fragment(main).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> adapter(main).getDataSize() == 21);
        assertEquals(ListBaseAdapter.STATE_NO_MORE, adapter(main).getState());
        // A refresh after one more collection reloads from the first page, 20 rows again with a
        // different good first.
        collect(user[1], "g1");
        fragment(main).onRefresh();
        waitUntil(() -> adapter(main).getDataSize() == 20 && name(main, 0).equals("华为 Mate 60 Pro"));

        // A new user with nothing collected gets the empty state, its error layout showing the
        // no-collection text as its second child.
        MainActivity empty = collectTab(newUser("secret7"));
        waitUntil(() -> adapter(empty).getState() == ListBaseAdapter.STATE_EMPTY_ITEM);
        assertTrue(fragment(empty).mErrorLayout.isShown());
        assertEquals(empty.getString(R.string.no_data_collect), ((TextView) fragment(empty).mErrorLayout.getChildAt(1)).getText().toString());
    }

    @Test
    public void menuFoldsLogoutReturnsToIndexAndTheNextLoginListsItsGoods() throws Exception {
        String[] first = newUser("secret7"), second = newUser("secret8");
        collect(first[1], "g1");
        collect(second[1], "g2", "g3");
        logIn(first);
        // The controller is kept so the screen can be paused, stopped and brought back around the
        // login.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        tap(main.findViewById(R.id.lbtn_collect));
        waitUntil(() -> adapter(main).getDataSize() == 1);
        View menu = main.findViewById(R.id.fragment), names = main.findViewById(R.id.llt_menu_name);
        // The first fold shows the menu and its names, the second hides both.
        foldMenu(main);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, names.getVisibility());
        foldMenu(main);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.GONE, names.getVisibility());

        foldMenu(main);
        tap(main.findViewById(R.id.ibtn_logout));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.user_logout_tag),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // Defaults that differ from the cleared values show that logout stored false and an empty
        // id rather than leaving the keys unset.
        assertFalse(LConfigUtils.getBoolean(main, "login.state", true));
        assertEquals("", LConfigUtils.getString(main, "user.id", "x"));
        assertEquals(main.getString(R.string.main_tab_index), ((TextView) main.findViewById(R.id.tx_title)).getText().toString());
        assertFalse(main.findViewById(R.id.ibtn_more).isShown());

        // Collect while logged out starts the login screen, taken with next(); the main screen is
        // stopped while it runs.
        tap(main.findViewById(R.id.lbtn_collect));
        screen.pause().stop();
        LoginActivity login = launch(LoginActivity.class, next());
        type(login, R.id.edt_phone, second[0]);
        type(login, R.id.edt_pass, "secret8");
        tap(login.findViewById(R.id.btn_login));
        waitUntil(login::isFinishing);
        // Back on screen after the second user's login, the menu button shows again and the list
        // reloads that user's two goods.
        screen.restart().resume();
        assertTrue(main.findViewById(R.id.ibtn_more).isShown());
        waitUntil(() -> adapter(main).getDataSize() == 2);
        assertEquals("小米 14", name(main, 0));
    }
}
