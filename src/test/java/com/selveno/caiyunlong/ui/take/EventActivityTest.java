/*
 * Tests the goods' activity list opened from the result panel after a logged-in user recognises
 * g1: it shows two rows, records a visit, and a row tap opens that activity's page.
 */
package com.selveno.caiyunlong.ui.take;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.ui.user.WebActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@Config(shadows = TargetCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventActivityTest extends AppTestBase {

    @Test
    public void listsTheGoodsActivitiesRecordsTheVisitAndOpensARow() throws Exception {
        String[] user = newUser("secret7");
        logIn(user);
        // The intent the panel's activity button started is what launches the list.
        Intent open = CameraActivityTest.click(TargetCamera.recognise("g1"), R.id.xbtn_activity);
        EventActivity activity = launch(EventActivity.class, open);
        ListView list = activity.findViewById(R.id.list_event);
        assertEquals(2, list.getChildCount());
        assertEquals("以旧换新 最高补贴 800", ((TextView) list.getChildAt(1)).getText().toString());
        // A visit is matched on its first three items: user id, goods id and kind 5.
        waitUntil(() -> SERVER.visits().stream().anyMatch(v -> Arrays.asList(v).subList(0, 3).equals(Arrays.asList(user[1], "g1", "5"))));

        // Position 1 is the second row, whose page ends in a2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent web = opens(WebActivity.class, next());
        assertEquals(SERVER.baseUrl() + "page/goods/g1/a2", web.getStringExtra("weburl"));
    }
}
