/*
 * Robolectric tests of the AR camera screen reached from the introduction screen, in manual mode
 * (start button) and automatic mode. Each test opens the camera through open(), which clicks a
 * button on the introduction screen, launches the activity it started and returns the recognition
 * fragment. Results are then pushed straight into that fragment through its deliver methods. The
 * test checks the views, toasts, dialogs and started intents that follow. The camera field is set
 * by open() and read by view() and text(), so open() must run first in every test.
 */
package com.cysavan.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hsar.arwidget.ARImageWidget;
import com.hsar.arwidget.ARMusicWidget;
import com.hsar.arwidget.ARTextWidget;
import com.hsar.arwidget.ARVideoWidget;
import com.hsar.arwidget.ARWebAutoToUrlWidget;
import com.hsar.arwidget.ARWebWidget;
import com.hsar.data.RecoData;
import com.hsar.data.Resource;
import com.hsar.out.demo.MySurfaceVideo;
import com.hsar.texture.RecoARFragment;
import com.selveno.caiyunlong.AppTestBase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The AR camera as IntroduceActivity opens it; results are handed in the way the engine delivers them. */
public class CameraActivityTest extends AppTestBase {
    /**
     * Null until open() runs; view() and text() read it.
     */
    private CameraActivity camera;

    /**
     * The clicked button sets the mode: R.id.start leaves RecoARFragment.isAuto false and
     * R.id.auto sets it true. Idling the main looper lets posted setup run before the fragment is
     * looked up in R.id.contain.
     */
    private RecoARFragment open(int button) {
        IntroduceActivity intro = launch(IntroduceActivity.class);
        intro.findViewById(button).performClick();
        camera = launch(CameraActivity.class, next());
        ShadowLooper.idleMainLooper();
        return (RecoARFragment) camera.getSupportFragmentManager().findFragmentById(R.id.contain);
    }

    private View view(int id) {
        return camera.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void manualCameraZoomsFocusesRecognisesClearsAndLeaves() throws Exception {
        RecoARFragment fragment = open(R.id.start);
        assertEquals(View.VISIBLE, view(R.id.bottom_lay1).getVisibility());
        assertEquals(View.GONE, view(R.id.bottom_lay2).getVisibility());
        // Manual mode shows the first bottom bar, hides the second and shows the idle prompt.
        assertEquals("点击识别按钮开始识别", text(R.id.state));

        ((SeekBar) view(R.id.seekbar)).setProgress(50);
        // A progress of 50 must give the first child of the fragment's view a horizontal scale of
        // 1.5, within 0.001.
        assertEquals(1.5f, ((ViewGroup) fragment.getView()).getChildAt(0).getScaleX(), 0.001f);
        // The down and event times are the same uptime, so the event is a fresh tap. It goes to
        // the parent of the state text, and a touch at (200, 300) must make the focus image
        // visible.
        long now = SystemClock.uptimeMillis();
        ((View) view(R.id.state).getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
        assertEquals(View.VISIBLE, view(R.id.focus_img).getVisibility());

        // A file placed in the cache's hsar folder must be deleted by the clear-cache button,
        // which then shows its confirmation toast.
        File cached = new File(camera.getCacheDir(), "hsar/old.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        view(R.id.clear_cache).performClick();
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        // Recognition first shows the splash view. After one second of looper time the splash is
        // gone, the state shows the in-progress text, and the loading view shows a value ending in
        // a percent sign.
        view(R.id.reco).performClick();
        assertEquals(View.VISIBLE, view(R.id.splash).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("识别中...", text(R.id.state));
        assertEquals(View.GONE, view(R.id.splash).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.cloud_loading_view).getVisibility());
        assertTrue(text(R.id.cloud_loading_view).endsWith("%"));

        view(R.id.back).performClick();
        assertTrue(camera.isFinishing());
    }

    /**
     * Feeds cloud results straight into the fragment. Image results fill the gallery from the stub
     * server, and a newer result replaces the gallery. A disappear event offers cancel, results
     * with the jump flag open screens at once, and types 1 to 6 build their widgets.
     */
    @Test
    public void recognisedContentShowsItsWidget() throws Exception {
        RecoARFragment fragment = open(R.id.start);
        String img = SERVER.baseUrl() + "img/ad";
        // Type 3 is the image type (built[2] in the loop below). Each Resource's JSON content is
        // one image URL, so two resources must give two gallery children.
        fragment.deliverCloudReco(new RecoData(3, false, Arrays.asList(
                new Resource(1, "{\"content\":\"" + img + "1.png\"}"), new Resource(1, "{\"content\":\"" + img + "2.png\"}"))));
        ViewGroup gallery = (ViewGroup) view(R.id.gallery);
        // The images load from the shared stub server, so waitUntil keeps idling the looper until
        // both thumbnails have been added.
        waitUntil(() -> gallery.getChildCount() == 2);
        assertEquals("识别成功", text(R.id.state));
        assertEquals(View.GONE, view(R.id.bottom_lay1).getVisibility());
        // The widget the fragment currently shows is read from its private field widget by
        // reflection.
        Field shown = RecoARFragment.class.getDeclaredField("widget");
        shown.setAccessible(true);
        ARImageWidget widget = (ARImageWidget) shown.get(fragment);
        // Clicking the second thumbnail must put the second URL into the widget, so thumbnails
        // follow the resources' order.
        gallery.getChildAt(1).performClick();
        assertEquals(img + "2.png", widget.getImageUrl());
        // A one-resource result must leave one child, so the gallery is rebuilt rather than
        // appended to; the field is read again before the check.
        fragment.deliverCloudReco(new RecoData(3, false, Arrays.asList(new Resource(1, "{\"content\":\"" + img + "3.png\"}"))));
        waitUntil(() -> gallery.getChildCount() == 1);
        widget = (ARImageWidget) shown.get(fragment);
        gallery.getChildAt(0).performClick();
        assertEquals(img + "3.png", widget.getImageUrl());

        // A disappear event shows the cancel button. Cancelling hides the gallery and returns to
        // the manual bottom bar and idle prompt.
        fragment.deliverDisappear();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, view(R.id.cancel).getVisibility());
        view(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, gallery.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bottom_lay1).getVisibility());
        assertEquals("点击识别按钮开始识别", text(R.id.state));

        // With the second argument true, a type 6 result opens WebViewActivity at once with the
        // content as url. A type 8 result opens MySurfaceVideo with its source field.
        fragment.deliverCloudReco(new RecoData(6, true, Arrays.asList(new Resource(0, "{\"content\":\"http://example.com/a\"}"))));
        Intent web = opens(WebViewActivity.class, next());
        assertEquals("http://example.com/a", web.getStringExtra("url"));
        fragment.deliverCloudReco(new RecoData(8, true, Arrays.asList(new Resource(0, "{\"source\":\"http://example.com/v.mp4\"}"))));
        Intent video = opens(MySurfaceVideo.class, next());
        assertEquals("http://example.com/v.mp4", video.getStringExtra("source"));

        // Index type - 1 holds the widget class expected for result types 1 to 6, each delivered
        // without the jump flag.
        Class<?>[] built = {ARTextWidget.class, ARWebWidget.class, ARImageWidget.class, ARMusicWidget.class,
                ARVideoWidget.class, ARWebAutoToUrlWidget.class};
        for (int type = 1; type <= 6; type++) {
            fragment.deliverCloudReco(new RecoData(type, false, Arrays.asList(new Resource(0, "{\"content\":\"http://example.com/w\"}"))));
            assertEquals(built[type - 1], shown.get(fragment).getClass());
        }
        // next() returns the earliest start still queued, which must be the demo package's
        // WebViewActivity carrying the widget URL.
        assertEquals("http://example.com/w", opens(com.hsar.out.demo.WebViewActivity.class, next()).getStringExtra("url"));
    }

    /**
     * The failure code picks the toast: -8 and -2 give the authentication text, while -1 and -3
     * give the general failure text. After -1 the loading view shows its no-result text and the
     * state returns to the idle prompt.
     */
    @Test
    public void cloudFailureShowsItsTextAndToast() throws Exception {
        RecoARFragment fragment = open(R.id.start);
        view(R.id.reco).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        fragment.deliverCloudFailure(-1);
        ShadowLooper.idleMainLooper();
        assertEquals("未能识别", text(R.id.cloud_loading_view));
        assertEquals("识别失败！", ShadowToast.getTextOfLatestToast());
        assertEquals("点击识别按钮开始识别", text(R.id.state));
        // Alternating with -3 shows that each code replaces the latest toast rather than leaving
        // an earlier one in place.
        for (int code : new int[]{-8, -2}) {
            fragment.deliverCloudFailure(code);
            assertEquals("鉴权失败，请再试一次！", ShadowToast.getTextOfLatestToast());
            fragment.deliverCloudFailure(-3);
            assertEquals("识别失败！", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * After the start's entry, two failures leave no dialog. The third failure, after a second of
     * looper time, shows MyImageDialog with the phone1 image and the stopped state. Its retry
     * button closes the dialog and resumes recognition.
     */
    @Test
    public void fourthStableTestEntryWithoutResultShowsThePromptDialog() throws Exception {
        RecoARFragment fragment = open(R.id.auto); // the start's entry, then one per failure
        // Automatic mode swaps the bottom bars and is recognising from the moment it opens.
        assertEquals(View.VISIBLE, view(R.id.bottom_lay2).getVisibility());
        assertEquals(View.GONE, view(R.id.bottom_lay1).getVisibility());
        assertEquals("识别中...", text(R.id.state));
        for (int i = 0; i < 2; i++) {
            fragment.deliverCloudFailure(-1);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() == null);
        fragment.deliverCloudFailure(-1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyImageDialog && dialog.isShowing());
        assertEquals(R.drawable.phone1, shadowOf(((ImageView) dialog.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        assertEquals("停止识别", text(R.id.state));
        TextView again = dialog.findViewById(R.id.update);
        assertEquals("重新识别", again.getText().toString());
        again.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("识别中...", text(R.id.state));
    }

    /**
     * A stable failure in manual mode shows a dialog with its explanatory content text. A
     * recognised code starts CodeActivity, which shows the format and the value on two lines.
     */
    @Test
    public void stableFailurePromptsAndACodeOpensTheCodeScreen() throws Exception {
        RecoARFragment fragment = open(R.id.start);
        fragment.deliverStableFail();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("上图为图片与屏幕的比例", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.dismiss();

        fragment.deliverCode("QR_CODE", "http://example.com/c");
        // next() removes the intent from the queue of started activities, so it is read once and
        // passed on.
        Intent intent = next();
        Activity code = launch(CodeActivity.class, intent);
        // The code screen's text is read as the first child of android.R.id.content.
        TextView shown = (TextView) ((ViewGroup) code.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("QR_CODE\nhttp://example.com/c", shown.getText().toString());
    }
}
