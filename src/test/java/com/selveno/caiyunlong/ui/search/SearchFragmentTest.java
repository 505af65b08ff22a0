/*
 * Covers the search tab, opened from the main screen's search button. A key lists matching goods
 * page by page. Rows open the goods page or the category list, or toggle collection, and a
 * broadcast from another screen clears the collect mark. Kept keys are listed newest first without
 * repeats when the key is empty, and tapping one reruns it. A third test holds SERVER's lock so
 * the search's answer arrives after the welfare tab has refreshed, and the welfare list must keep
 * its own result.
 */
package com.selveno.caiyunlong.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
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
import com.selveno.caiyunlong.ui.main.MainActivity;
import com.selveno.caiyunlong.ui.user.WebActivity;
import com.selveno.caiyunlong.ui.welfare.WelfareFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The search tab, opened from the main screen's search button. */
public class SearchFragmentTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private SearchFragment search;

    /**
     * Grants location and storage permissions before launching. After the search tab is tapped, it
     * picks the SearchFragment out of the attached fragments.
     */
    private void open() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = launch(MainActivity.class);
        tap(main.findViewById(R.id.lbtn_search));
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof SearchFragment) search = (SearchFragment) f;
    }

    /**
     * Looks views up under the fragment's own view. Ids also used by the welfare tab, such as the
     * list, then resolve to the search tab's copies.
     */
    private <T extends View> T view(int id) {
        return search.getView().findViewById(id);
    }

    /** Searches the key and waits for that many goods (size < 0: waits for nothing). */
    private ListBaseAdapter find(String key, int size) throws Exception {
        ((EditText) view(R.id.edt_search)).setText(key);
        tap(view(R.id.ibtn_search));
        ListBaseAdapter goods = (ListBaseAdapter) ((ListView) view(R.id.list)).getAdapter();
        // A negative size skips the wait, for searches that should send nothing or whose answer is
        // held back.
        if (size >= 0) waitUntil(() -> goods.getDataSize() == size);
        return goods;
    }

    /**
     * Builds each kept-key row directly through the adapter, so rows outside the visible part of
     * the list are counted too.
     */
    private List<String> keptKeys() {
        ListView cover = view(R.id.list_cover);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < cover.getAdapter().getCount(); i++)
            keys.add(((TextView) cover.getAdapter().getView(i, null, cover)).getText().toString());
        return keys;
    }

    @Test
    public void keyListsMatchingGoodsPageByPageAndRowsOpenAndCollect() throws Exception {
        // The collect toggle further down is exercised with a user logged in.
        logIn(newUser("secret7"));
        open();
        ListBaseAdapter goods = find("华为", 20);
        assertEquals(View.GONE, view(R.id.llt_hot_search).getVisibility());
        ListView list = view(R.id.list);
        // Selecting the last adapter position, the footer, and then reporting an idle scroll loads
        // the second page, bringing the list to all 24 matches.
        list.setSelection(goods.getCount() - 1);
        ShadowLooper.idleMainLooper();
        search.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> goods.getDataSize() == 24);
        // Each match must contain the key in its name or belong to the 华为 category.
        for (Object g : goods.getData())
            assertTrue(((Goods) g).getName().contains("华为") || "华为".equals(((Goods) g).getCateName()));

        Goods first = (Goods) goods.getData().get(0);
        // The row is built straight from the adapter, so its buttons can be clicked without the
        // list laying it out.
        View row = goods.getView(0, null, list);
        list.performItemClick(row, 0, 0);
        Intent web = opens(WebActivity.class, next());
        assertEquals(first.getGoodid(), web.getStringExtra("goodid"));
        row.findViewById(R.id.tx_type).performClick();
        Intent category = opens(GoodsListActivity.class, next());
        assertEquals(first.getCateid(), category.getStringExtra("cateid"));
        row.findViewById(R.id.igv_love).performClick();
        // The mark is read from a freshly built row, so it reflects the adapter's data rather than
        // the clicked view's own state.
        waitUntil(() -> goods.getView(0, null, list).findViewById(R.id.igv_love).isSelected());
        // the same goods un-collected on another screen (GoodsListActivity's broadcast)
        app.sendBroadcast(new Intent("com.selveno.ssfwplatform.broadcast")
                .putExtra("type", OperateType.UPDATE_COLLECT_STATE).putExtra("id", first.getGoodid()));
        // Broadcasts are delivered on the main looper, so the looper is idled before checking that
        // the mark was cleared.
        ShadowLooper.idleMainLooper();
        assertFalse(goods.getView(0, null, list).findViewById(R.id.igv_love).isSelected());
    }

    @Test
    public void emptyKeySendsNothingAndKeptKeysComeNewestFirstOnce() throws Exception {
        open();
        // A key of two spaces counts as empty: a toast appears and no goods load.
        ListBaseAdapter goods = find("  ", -1);
        settle();
        assertEquals("搜索关键字不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, goods.getDataSize());

        // This search and the next three keep the keys 华为, 没有这种商品, 小米 and 华为 again. When the key
        // is cleared, the repeated 华为 must appear once, at the front.
        find("华为", 20);
        find("没有这种商品", 0);
        // The empty result shows the error layout with the no_data_welfare text.
        assertEquals(View.VISIBLE, view(R.id.error_layout).getVisibility());
        assertEquals(app.getString(R.string.no_data_welfare), ((TextView) ((ViewGroup) view(R.id.error_layout)).getChildAt(1)).getText().toString());
        find("小米", 1);
        find("华为", 20);
        find("", -1);
        assertEquals(View.VISIBLE, view(R.id.llt_hot_search).getVisibility());
        assertEquals(Arrays.asList("华为", "小米", "没有这种商品"), keptKeys());

        ListView cover = view(R.id.list_cover);
        // Position 1 is 小米. Tapping it reruns that search, which finds one item and hides the
        // hot-search panel.
        cover.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        waitUntil(() -> goods.getDataSize() == 1);
        assertEquals("小米 14", ((Goods) goods.getData().get(0)).getName());
        assertEquals(View.GONE, view(R.id.llt_hot_search).getVisibility());
    }

    @Test
    public void aSearchInFlightLeavesTheWelfareTabsRefreshToIt() throws Exception {
        open();
        // Loads the welfare tab's first page of 20 before searching, so the refresh below has rows
        // to replace.
        tap(main.findViewById(R.id.lbtn_welfare));
        WelfareFragment welfare = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof WelfareFragment) welfare = (WelfareFragment) f;
        ListBaseAdapter welfareGoods = (ListBaseAdapter) ((ListView) welfare.getView().findViewById(R.id.list)).getAdapter();
        waitUntil(() -> welfareGoods.getDataSize() == 20);
        tap(main.findViewById(R.id.lbtn_search));
        synchronized (SERVER) { // the search's answer waits while the welfare tab refreshes
            find("华为", -1);
            // While the search's answer is still pending, the test switches back to welfare, sets
            // its key to 小米 and refreshes.
            tap(main.findViewById(R.id.lbtn_welfare));
            ((EditText) welfare.getView().findViewById(R.id.edt_search)).setText("小米");
            welfare.onRefresh();
        }
        // Once the lock is released both answers arrive, and the welfare list must end with the
        // single 小米 match.
        waitUntil(() -> welfareGoods.getDataSize() == 1);
    }
}
