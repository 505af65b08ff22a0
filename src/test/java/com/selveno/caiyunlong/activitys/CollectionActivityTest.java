/*
 * Robolectric test of the collection list. Two goods are stored straight into the local database
 * and must appear as list rows on the screen reached from the More tab. Clicking a row opens the
 * web screen at its URL, and each row's button removes that entry from both the database and the
 * list, until the empty text shows.
 */
package com.selveno.caiyunlong.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Search;
import com.selveno.caiyunlong.utils.SQLiteUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CollectionActivityTest extends AppTestBase {

    @Test
    public void listsStoredGoodsThatOpenAndAreRemoved() throws Exception {
        for (String id : new String[]{"p1", "b1"}) {
            Search s = new Search();
            s.id = id;
            s.title = id;
            s.url = SERVER.baseUrl() + "page/search/" + id;
            SQLiteUtils.insert(s);
        }
        MoreActivity more = MenuActivityTest.startTab(R.id.radio_button4, MoreActivity.class);
        more.findViewById(R.id.xbtn_collection).performClick();
        CollectionActivity screen = launch(CollectionActivity.class, next());
        ListView list = (ListView) screen.findViewById(R.id.list_collection);
        View none = screen.findViewById(R.id.tx_none);
        // Rows follow insertion order, p1 then b1, and the empty text stays hidden while rows
        // exist.
        assertEquals(2, list.getCount());
        assertEquals(View.GONE, none.getVisibility());

        // Row 1 is b1, so its URL must reach the demo package's WebViewActivity as url.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent web = opens(com.hsar.out.demo.WebViewActivity.class, next());
        assertEquals(SERVER.baseUrl() + "page/search/b1", web.getStringExtra("url"));

        // Removing row 0 (p1) must leave only b1 in the database and one row in the list, with its
        // confirmation toast.
        list.getChildAt(0).findViewById(R.id.btn_collection).performClick();
        assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("b1", SQLiteUtils.query().get(0).id);
        assertEquals(1, list.getCount());
        // Removing the last row empties the database and shows the empty text.
        list.getChildAt(0).findViewById(R.id.btn_collection).performClick();
        assertEquals(0, SQLiteUtils.query().size());
        assertEquals(View.VISIBLE, none.getVisibility());
    }
}
