package com.selveno.caiyunlong.ui.take;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.ui.user.WebActivity;
import com.selveno.mylibrary.utils.LConfigUtils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@Config(shadows = TargetCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventActivityTest extends AppTestBase {

    @Test
    public void listsTheGoodsActivitiesRecordsTheVisitAndOpensARow() throws Exception {
        LConfigUtils.setString(RuntimeEnvironment.getApplication(), "user.id", "10001");
        Intent open = CameraActivityTest.click(TargetCamera.recognise("g1"), R.id.xbtn_activity);
        int before = SERVER.visits().size();
        EventActivity activity = Robolectric.buildActivity(EventActivity.class, open).setup().get();
        ListView list = activity.findViewById(R.id.list_event);
        assertEquals(2, list.getChildCount());
        assertEquals("以旧换新 最高补贴 800", ((TextView) list.getChildAt(1)).getText().toString());
        waitUntil(() -> SERVER.visits().size() > before);
        assertArrayEquals(new Object[]{"10001", "g1", "5"}, Arrays.copyOf(SERVER.visits().get(before), 3));

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(System.getProperty("caiyunlong.url") + "page/goods/g1/a2", web.getStringExtra("weburl"));
    }
}
