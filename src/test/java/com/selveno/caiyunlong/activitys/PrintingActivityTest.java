/*
 * Checks the printing news tab: searching, opening a row's page, calling the row's phone after a
 * confirm dialog, and paging. As on the goods tab, the adapter count includes a header and a
 * footer, so 12 means ten rows and 3 means one.
 */
package com.selveno.caiyunlong.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.custom.xlistview.XListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class PrintingActivityTest extends AppTestBase {

    @Test
    public void typedKeyFindsNewsWhoseRowOpensAndWhosePhoneIsCalled() throws Exception {
        PrintingActivity screen = MenuActivityTest.startTab(R.id.radio_button3, PrintingActivity.class);
        XListView list = (XListView) screen.findViewById(R.id.list_printing);
        waitUntil(() -> list.getAdapter().getCount() == 12);
        ((EditText) screen.findViewById(R.id.edt_search)).setText("红");
        screen.findViewById(R.id.btn_search).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 3);
        settle();
        // Child 1 is the first row once laid out, below the header.
        View row = list.getChildAt(1);
        assertEquals("红色油墨新品发布", ((TextView) row.findViewById(R.id.tx_name)).getText().toString());

        list.performItemClick(row, 1, 0);
        Intent web = opens(com.cysavan.demo.WebViewActivity.class, next());
        assertEquals(SERVER.baseUrl() + "page/search/n0", web.getStringExtra("url"));

        // Tapping the phone number only asks first; the call intent starts after the positive
        // button and an idle of the main looper.
        row.findViewById(R.id.tx_tel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否拨打电话？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-86001001", call.getDataString());
    }

    @Test
    public void aNewSearchLoadsMoreFromItsSecondPageAndAnEmptyListLoadsNoMore() throws Exception {
        PrintingActivity screen = MenuActivityTest.startTab(R.id.radio_button3, PrintingActivity.class);
        XListView list = (XListView) screen.findViewById(R.id.list_printing);
        ListAdapter adapter = list.getAdapter();
        waitUntil(() -> adapter.getCount() == 12);
        // The footer view is taken from the adapter and clicked directly to load more.
        TextView footer = (TextView) adapter.getView(adapter.getCount() - 1, null, list);
        footer.performClick();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // Loading more after the unfiltered first page adds two rows, count 14.
        waitUntil(() -> adapter.getCount() == 14);
        ((EditText) screen.findViewById(R.id.edt_search)).setText("资讯");
        screen.findViewById(R.id.btn_search).performClick();
        // A new search starts over at ten rows, and its load more then adds one row from that
        // search's second page, count 13.
        waitUntil(() -> adapter.getCount() == 12);
        footer.performClick();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        waitUntil(() -> adapter.getCount() == 13);

        ((EditText) screen.findViewById(R.id.edt_search)).setText("无此资讯");
        screen.findViewById(R.id.btn_search).performClick(); // pulled up before the empty answer lands
        footer.performClick();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // Whichever answer lands last, the empty search must end with the no-result view shown.
        waitUntil(() -> screen.findViewById(R.id.tx_none).getVisibility() == View.VISIBLE);
    }
}
