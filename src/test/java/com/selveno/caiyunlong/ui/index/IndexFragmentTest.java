/*
 * Drives the categories tab on the main screen. Groups on the left expand into subcategories, and
 * choosing one loads its brands from the server into the grid on the right. Cover images go
 * through Universal Image Loader's memory cache. The tests check that the first group opens by
 * itself and that grid cells open the goods list with their cateid. They also check that
 * rebuilding the fragment's view restores the same state, and that empty or refused requests show
 * the no-data or failure views, which retry on tap.
 */
package com.selveno.caiyunlong.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.ui.main.MainActivity;
import com.selveno.mylibrary.view.EmptyLayout;

import java.util.List;

import org.junit.Test;

/** The categories tab: groups 数码家电(手机 华为 小米 苹果 / 电脑 联想 戴尔 / 相机 -), 食品饮料, 服饰鞋包. */
public class IndexFragmentTest extends AppTestBase {
    private MainActivity main;
    private ExpandableListView groups;
    private GridView grid;

    /**
     * Looks the views up again on every launch, because a new MainActivity has new views.
     */
    private void start() {
        main = launch(MainActivity.class); // the first tab
        groups = main.findViewById(R.id.list_index);
        grid = main.findViewById(R.id.gv_right);
    }

    /**
     * Settles first so the grid has laid out its cells, then joins each cell's brand name with
     * single spaces.
     */
    private String cells() throws Exception {
        settle();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++)
            b.append(((TextView) grid.getChildAt(i).findViewById(R.id.tv_brand_name)).getText()).append(' ');
        return b.toString().trim();
    }

    /**
     * performItemClick on an ExpandableListView takes a flat position. With group 0 expanded,
     * child 1 of group 0 is flat position 2.
     */
    private void tapChild(int group, int child) {
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
    }

    private int shown(int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void opensFirstGroupLoadsChildrenAndOpensGoodsList() throws Exception {
        start();
        // Subcategory 0 of group 0, 手机, has three brands.
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        assertTrue(groups.isGroupExpanded(0));
        assertEquals("华为 小米 苹果", cells());
        ImageView cover = grid.getChildAt(0).findViewById(R.id.iv_brand_cover);
        String uri = Constants.URL + "img/c111.png";
        // Waits until the cover's bitmap is both in the memory cache and set on the image. The
        // identity check then shows the cell displays the cached bitmap itself.
        waitUntil(() -> !MemoryCacheUtil.findCachedBitmapsForImageUri(uri, ImageLoader.getInstance().getMemoryCache()).isEmpty()
                && cover.getDrawable() instanceof BitmapDrawable);
        List<Bitmap> cached = MemoryCacheUtil.findCachedBitmapsForImageUri(uri, ImageLoader.getInstance().getMemoryCache());
        assertSame(cached.get(0), ((BitmapDrawable) cover.getDrawable()).getBitmap());

        // Child 1 of group 0 is 电脑, whose brands are 联想 and 戴尔.
        tapChild(0, 1);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        assertEquals("联想 戴尔", cells());
        // Cell 1, 戴尔, must open the goods list with cateid 122.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = opens(GoodsListActivity.class, next());
        assertEquals("122", next.getStringExtra("cateid"));

        Fragment index = main.getSupportFragmentManager().getFragments().get(0); // a new view, the same fragment
        // Detaching and reattaching the fragment rebuilds its view but keeps the same instance.
        // The views are therefore looked up again, and the first group must come back expanded
        // with its three brands.
        main.getSupportFragmentManager().beginTransaction().detach(index).attach(index).commitNow();
        groups = main.findViewById(R.id.list_index);
        grid = main.findViewById(R.id.gv_right);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3 && groups.isGroupExpanded(0));
        assertEquals("华为 小米 苹果", cells());
    }

    @Test
    public void emptySubcategoryAndFailedRequestsRetry() throws Exception {
        start();
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        // Child 2, 相机, has no brands, so the grid stays empty and the no-data text shows.
        tapChild(0, 2);
        settle();
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, shown(R.id.no_data));
        assertEquals("暂无商品", ((TextView) main.findViewById(R.id.no_data)).getText().toString());

        try {
            // With the brand endpoint refused, choosing a subcategory shows the failure view
            // instead of no-data. A tap on that view retries once the refusal is lifted.
            SERVER.refuse("/goods/categorySmall.action");
            tapChild(0, 0);
            waitUntil(() -> shown(R.id.llt_data_fail) == View.VISIBLE);
            assertEquals(View.GONE, shown(R.id.no_data));
            SERVER.refuse();
            main.findViewById(R.id.llt_data_fail).performClick();
            waitUntil(() -> grid.getAdapter().getCount() == 3);
            assertEquals(View.GONE, shown(R.id.llt_data_fail));
            SERVER.refuse("/goods/categorySmall.action"); // another group: the first group's items go
            // Clicking group 1 while the brand endpoint is refused must empty the grid rather than
            // leave group 0's brands showing.
            groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
            waitUntil(() -> shown(R.id.llt_data_fail) == View.VISIBLE);
            assertEquals(0, grid.getAdapter().getCount());

            // With the group endpoint refused, a new launch ends in error state 1. Tapping the
            // layout reloads the groups and the first subcategory's brands, then hides the layout.
            SERVER.refuse("/goods/categoryBig.action");
            start();
            EmptyLayout error = main.findViewById(R.id.error_layout);
            waitUntil(() -> error.getErrorState() == 1);
            assertEquals(View.VISIBLE, error.getVisibility());
            SERVER.refuse();
            error.performClick();
            waitUntil(() -> grid.getAdapter().getCount() == 3);
            assertEquals(View.GONE, error.getVisibility());
        } finally {
            // Lifting every refusal in finally keeps a failed assertion from leaving the endpoints
            // refused for later tests.
            SERVER.refuse();
        }
    }
}
