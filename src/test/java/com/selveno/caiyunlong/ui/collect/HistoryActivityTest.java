/*
 * Checks the browsing-history screen opened from the menu. Visits posted through the server API
 * must come back without repeats, newest first, under a single day heading. Each row opens either
 * the goods page or the goods list for its category. A second test posts more visits than one page
 * holds and scrolls to the end. It checks that the second page joins the same day heading and that
 * the adapter reaches its no-more state.
 */
package com.selveno.caiyunlong.ui.collect;

import static com.selveno.caiyunlong.ui.collect.CollectFragmentTest.fromMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.History;
import com.selveno.caiyunlong.config.base.ListBaseAdapter;
import com.selveno.caiyunlong.ui.index.GoodsListActivity;
import com.selveno.caiyunlong.ui.user.WebActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class HistoryActivityTest extends AppTestBase {

    /**
     * Posts each id as a type=1 visit for user[1] before launching, so the order of the varargs is
     * the visit order.
     */
    private static HistoryActivity history(String[] user, String... visited) throws Exception {
        for (String id : visited) {
            post("goods/addAction.action", "type=1&userid=" + user[1] + "&goodid=" + id);
        }
        return launch(HistoryActivity.class, fromMenu(user, R.id.ibtn_sure));
    }

    private static ListBaseAdapter adapter(HistoryActivity activity) {
        return (ListBaseAdapter) ((ListView) activity.findViewById(R.id.list)).getAdapter();
    }

    @Test
    public void listsVisitsUnderTodayNewestFirst() throws Exception {
        // g1 is visited twice, so four visits give three rows. Its second visit is the latest, so
        // the order is g1, g2, g3.
        HistoryActivity activity = history(newUser("secret7"), "g1", "g3", "g2", "g1");
        waitUntil(() -> adapter(activity).getDataSize() == 3);
        History first = (History) adapter(activity).getData().get(0);
        assertEquals("g1", first.getGoodid());
        assertEquals("g2", ((History) adapter(activity).getData().get(1)).getGoodid());
        // The ListView has child rows only after the main looper has run its layout.
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.list);
        View row = list.getChildAt(0), second = list.getChildAt(1);
        // Every visit was made just now, so the heading shows today's day of month followed by 日,
        // for example 17日 on the 17th.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "日",
                ((TextView) row.findViewById(R.id.tx_time)).getText().toString());
        // The first row of the day carries the heading, and the second row of the same day must
        // hide it.
        assertTrue(row.findViewById(R.id.llt_time).isShown());
        assertFalse(second.findViewById(R.id.llt_time).isShown());

        tap(row.findViewById(R.id.llt_goods));
        Intent web = opens(WebActivity.class, next());
        assertEquals("g1", web.getStringExtra("goodid"));
        // The category label on a row opens GoodsListActivity with that goods' cateid.
        tap(row.findViewById(R.id.tx_type));
        Intent goods = opens(GoodsListActivity.class, next());
        assertEquals(first.getCateid(), goods.getStringExtra("cateid"));
    }

    @Test
    public void nextPageJoinsTodayAndEnds() throws Exception {
        // 22 visits, h1 to h22, give a first page of 20 (h22 down to h3) and a second page of 2.
        String[] visits = new String[22];
        for (int i = 0; i < 22; i++) {
            visits[i] = "h" + (i + 1);
        }
        HistoryActivity activity = history(newUser("secret7"), visits);
        waitUntil(() -> adapter(activity).getDataSize() == 20);
        assertEquals(ListBaseAdapter.STATE_LOAD_MORE, adapter(activity).getState());
        ListView list = activity.findViewById(R.id.list);
        // Selecting position 20, one past the last data row, and then reporting an idle scroll
        // starts the next-page load.
        list.setSelection(20);
        ShadowLooper.idleMainLooper();
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> adapter(activity).getDataSize() == 22);
        assertEquals(ListBaseAdapter.STATE_NO_MORE, adapter(activity).getState());
        // Exactly one row may carry a heading, so the second page must not start a new heading for
        // the same day.
        int headings = 0;
        for (Object h : adapter(activity).getData()) {
            headings += ((History) h).isTimeShow() ? 1 : 0;
        }
        assertEquals(1, headings);
        assertEquals("h1", ((History) adapter(activity).getData().get(21)).getGoodid());
    }
}
