/*
 * Checks the message service's polling: started by the main screen, it counts goods newer than the
 * stored message time and shows that count on a badge, polls again after ten minutes, and is told
 * to stop when the main screen is destroyed.
 */
package com.selveno.caiyunlong.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.ui.main.MainActivity;
import com.selveno.mylibrary.utils.LConfigUtils;

import java.time.Instant;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Welfare goods newer than 2024-05-02 noon: 小米 14, 东方树叶 乌龙茶, 轻量跑步鞋; 50 in all. */
public class MsgServiceTest extends AppTestBase {

    @Test
    public void pollsEveryTenMinutesShowsBadgeAndStopsWithMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LConfigUtils.setLong(app, "msg.time", Instant.parse("2024-05-02T12:00:00Z").toEpochMilli());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView badge = controller.get().findViewById(R.id.bv_count);
        Intent start = shadowOf(app).getNextStartedService();
        // The service is built from the intent the main screen started and given one start
        // command, as the system would.
        MsgService service = Robolectric.buildService(MsgService.class, start).create().startCommand(0, 1).get();
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());

        // Clearing the stored time makes every good count on the next poll, so the badge changes
        // only when that poll runs: not after nine minutes, but at ten.
        LConfigUtils.setLong(app, "msg.time", 0);
        ShadowLooper.idleMainLooper(9, TimeUnit.MINUTES);
        settle();
        assertEquals("3", badge.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        waitUntil(() -> badge.getText().toString().equals("50"));

        controller.destroy();
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // Destroying the screen starts the service again with the cancel status; the poll still
        // queued on the handler is removed only once that command is delivered.
        Intent stop = started.get(started.size() - 1);
        assertEquals(MsgService.CANCEL_GET_MSG, stop.getIntExtra("status", 0));
        assertTrue(service.handler.hasMessages(MsgService.START_GET_MSG));
        service.onStartCommand(stop, 0, 2);
        assertFalse(service.handler.hasMessages(MsgService.START_GET_MSG));
    }
}
