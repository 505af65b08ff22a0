/*
 * Robolectric tests of the camera screen, with TargetCamera as Camera's shadow so a taken picture
 * is a JPEG of the server image last chosen by pointAt or recognise. Tests drive the screen with
 * synthetic touches and taps, advance the main looper so posted work and delays run, and poll with
 * waitUntil until recognition fills the result panel. click is shared with the event and map
 * screen tests.
 */
package com.selveno.caiyunlong.ui.take;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoria.FileOperateUtil;
import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.ui.main.MainActivity;
import com.selveno.caiyunlong.ui.user.WebActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics gives real bitmap decoding and JPEG compression, which pointAt needs.
 */
@Config(shadows = TargetCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest extends AppTestBase {
    private static final int[] BUTTONS = {R.id.xbtn_home, R.id.xbtn_wb, R.id.xbtn_video, R.id.xbtn_addr, R.id.xbtn_wx, R.id.xbtn_activity};

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps and returns what opened. */
    static Intent click(Activity a, int id) {
        // Clearing first makes next() return only what this tap started, or null when it starts
        // nothing.
        shadowOf(a).clearNextStartedActivities();
        tap(a.findViewById(id));
        return next();
    }

    private static void touch(View v, int action, float x, float y) {
        // The event goes through the view's normal touch handling and is then recycled to the pool
        // obtain took it from.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void zoomsFocusesRecognisesTheSavedPictureAndClearsCache() throws Exception {
        // The screen's own camera is expected to see these settings, zoom supported up to 30,
        // after this one is released.
        Camera camera = Camera.open();
        camera.getParameters().set("zoom-supported", "true");
        camera.getParameters().set("max-zoom", "30");
        camera.release();
        TargetCamera.pointAt("g1");
        CameraActivity activity = launch(CameraActivity.class);

        // A press at half the seekbar's height is expected to read back as zoom 0.5.
        touch(activity.seekbar, MotionEvent.ACTION_DOWN, 10, activity.seekbar.getHeight() / 2f);
        assertEquals(0.5f, activity.mCameraView.getZoom(), 0.01f);

        touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 200, 300);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.focusImg.getLayoutParams();
        assertEquals(View.VISIBLE, activity.focusImg.getVisibility());
        // The marker is centred on the touch: a 100-wide marker at x 200 gets left margin 150.
        assertEquals(200 - lp.width / 2, lp.leftMargin);
        // One second of looper time runs the marker's delayed hide.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.focusImg.getVisibility());
        assertTrue(((ShadowCamera) Shadow.extract(ReflectionHelpers.getField(activity.mCameraView, "mCamera"))).hasRequestedAutoFocus());

        ShadowLooper.idleMainLooper();
        activity.reco.performClick();
        assertEquals(View.VISIBLE, activity.splash.getVisibility()); // the flash, until the picture comes
        // This runs the JPEG delivery TargetCamera posted, so the picture is saved before the
        // folder check.
        ShadowLooper.idleMainLooper();
        assertEquals("识别中...", text(activity, R.id.state));
        File folder = new File(FileOperateUtil.getFolderPath(activity, 1, "PaiTuZhiGou"));
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // At most 201 × 1024 = 205,824 bytes.
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() <= 201 * 1024);
        waitUntil(() -> activity.xbtnHome.getTag() != null); // the goods' info in the panel
        assertEquals("100%", text(activity, R.id.cloud_loading_view));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_pull_door).getVisibility());
        // Clearing the cache removes the whole picture folder, not just the file.
        click(activity, R.id.clear_cache);
        assertFalse(folder.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    /** From the take tab: each panel button opens its page; pulling the panel away returns the main screen to the index tab. */
    @Test
    public void panelButtonsOpenTheirPagesAndPullingItAwayReturnsToIndex() throws Exception {
        // Granting the camera first lets the take tap start CameraActivity at once; recognise
        // launches that very intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = launch(MainActivity.class);
        CameraActivity camera = TargetCamera.recognise("g1", click(main, R.id.lbtn_take));

        // Order is home, Weibo, video, WeChat; the WeChat entry is the goods' WeChat id rather
        // than a URL.
        String page = SERVER.baseUrl() + "page/goods/g1";
        int[] types = {6, 2, 4, 3};
        String[] urls = {page, page + "/sina", page + "/video", "huawei_mall"};
        for (int i = 0; i < 4; i++) {
            Intent web = opens(WebActivity.class, click(camera, new int[]{R.id.xbtn_home, R.id.xbtn_wb, R.id.xbtn_video, R.id.xbtn_wx}[i]));
            assertEquals(types[i], web.getIntExtra("type", 0));
            assertEquals(urls[i], web.getStringExtra("weburl"));
            assertEquals("g1", web.getStringExtra("goodid"));
        }
        opens(EventActivity.class, click(camera, R.id.xbtn_activity));
        opens(MapActivity.class, click(camera, R.id.xbtn_addr));

        View door = camera.findViewById(R.id.v_pull_door);
        // Dragging the door up from y 400 to 20 pulls the panel away; a second of looper time lets
        // the screen finish and the main screen return to index.
        touch(door, MotionEvent.ACTION_DOWN, 100, 400);
        touch(door, MotionEvent.ACTION_MOVE, 100, 100);
        touch(door, MotionEvent.ACTION_UP, 100, 20);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(camera.isFinishing());
        assertEquals(main.getString(R.string.main_tab_index), text(main, R.id.tx_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlt_head).getVisibility());
    }

    @Test
    public void noMatchShowsTheFailureText() throws Exception {
        TargetCamera.pointAt("g2");
        CameraActivity activity = launch(CameraActivity.class);
        click(activity, R.id.reco);
        waitUntil(() -> "未能识别".equals(text(activity, R.id.cloud_loading_view)));
        // After a failed match the screen is back in its idle state and no goods info is tagged on
        // the home button.
        assertEquals("点击识别按钮开始识别", text(activity, R.id.state));
        assertTrue(activity.reco.isClickable());
        assertNull(activity.xbtnHome.getTag());
    }

    /** A picture that cannot be saved, or an atlas answer that lists none, ends the recognition at once. */
    @Test
    public void unsavedPictureOrNoAtlasEndsTheRecognition() throws Exception {
        ReflectionHelpers.setStaticField(TargetCamera.class, "jpeg", new byte[0]); // no picture in it
        CameraActivity activity = launch(CameraActivity.class);
        click(activity, R.id.reco);
        assertEquals("解析相机返回流失败", ShadowToast.getTextOfLatestToast());
        assertEquals("点击识别按钮开始识别", text(activity, R.id.state));
        assertTrue(activity.reco.isClickable());

        TargetCamera.pointAt("g1");
        // GET_ATLAS is a mutable static, swapped for a test endpoint and restored in finally so
        // later tests use the real address.
        String atlas = Constants.GET_ATLAS;
        Constants.GET_ATLAS = SERVER.baseUrl() + "soft/loop.action"; // code 0, no atlas list
        try {
            // Timing from the tap shows the attempt ended on the empty answer, not on the timer.
            long start = System.currentTimeMillis();
            click(activity, R.id.reco);
            waitUntil(() -> activity.reco.isClickable());
            assertTrue(System.currentTimeMillis() - start < 2500); // the progress timer gives up after about 3.2 s
            assertEquals("点击识别按钮开始识别", text(activity, R.id.state));
        } finally {
            Constants.GET_ATLAS = atlas;
        }
    }

    /** g4 has a page, Weibo and video, but no WeChat id, activities or shops; the close button returns to index. */
    @Test
    public void goodsLackingAKindLeavesThatButtonUnavailable() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // Leaving the index tab first means the index title at the end can only come from the
        // close button.
        tap(main.findViewById(R.id.lbtn_welfare));
        CameraActivity activity = TargetCamera.recognise("g4");
        for (int i = 0; i < BUTTONS.length; i++) {
            // An available button is clickable and unselected; a missing kind is unclickable and
            // selected.
            boolean has = BUTTONS[i] == R.id.xbtn_home || BUTTONS[i] == R.id.xbtn_wb || BUTTONS[i] == R.id.xbtn_video;
            assertEquals(has, activity.findViewById(BUTTONS[i]).isClickable());
            assertEquals(!has, activity.findViewById(BUTTONS[i]).isSelected());
        }
        // An unavailable button starts nothing, so click returns null.
        assertNull(click(activity, R.id.xbtn_wx));
        click(activity, R.id.xbtn_close);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertEquals(main.getString(R.string.main_tab_index), text(main, R.id.tx_title));
    }
}
