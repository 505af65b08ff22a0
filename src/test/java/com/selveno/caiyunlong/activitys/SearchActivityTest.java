/*
 * Opens the search screen directly with a bundle of type and keywords, as a caller would, and
 * checks that type 1 lists goods and type 2 lists news, one page of ten and then one more row on
 * load more.
 */
package com.selveno.caiyunlong.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selveno.caiyunlong.AppConfig;
import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Search;
import com.selveno.caiyunlong.custom.xlistview.XListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class SearchActivityTest extends AppTestBase {

    /**
     * Type and keywords travel together in one bundle stored under the search key of the intent's
     * extras.
     */
    private static SearchActivity searchFor(int type, String keywords) {
        Bundle search = new Bundle();
        search.putInt(AppConfig.SEARCH_TYPE, type);
        search.putString(AppConfig.SEARCH_KEYWORDS, keywords);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra(AppConfig.SEARCH, search);
        return launch(SearchActivity.class, intent);
    }

    @Test
    public void listsTheSearchedGoods() throws Exception {
        XListView list = (XListView) searchFor(1, "彩印").findViewById(R.id.list_search);
        waitUntil(() -> list.getCount() == 12); // the list's own count follows only a notified adapter
        // Position 0 is the header, so position 1 is the first result.
        assertEquals("彩印样册 1 号", ((Search) list.getItemAtPosition(1)).title);
    }

    @Test
    public void listsTheSearchedNewsPageByPage() throws Exception {
        SearchActivity screen = searchFor(2, "资讯");
        XListView list = (XListView) screen.findViewById(R.id.list_search);
        ListAdapter adapter = list.getAdapter();
        waitUntil(() -> adapter.getCount() == 12);
        assertEquals("印刷行业资讯 第 1 期", ((Search) adapter.getItem(1)).title);
        TextView footer = (TextView) adapter.getView(adapter.getCount() - 1, null, list);
        // Clicking the footer loads the next page; its one row takes position 11, after the ten
        // rows from position 1.
        footer.performClick();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        waitUntil(() -> adapter.getCount() == 13);
        assertEquals("印刷行业资讯 第 11 期", ((Search) adapter.getItem(11)).title);
    }
}
