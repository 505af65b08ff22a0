/*
 * Robolectric test of the camera screen opened by MainActivity's figure-reco button. It launches
 * the intent that button starts, checks the manual idle state, clears the cache, starts
 * recognition and delivers a barcode straight into the recognition fragment. The code screen this
 * starts must show the format and the value on two lines, and the camera stays open until its back
 * button finishes it.
 */
package com.selveno.caiyunlong.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hsar.texture.RecoARFragment;
import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The older version's AR camera, opened by its home screen's "figure reco" button. */
public class CameraActivityTest extends AppTestBase {

    @Test
    public void figureRecoOpensTheManualCamera() throws Exception {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.btn_figure_reco).performClick();
        Intent intent = next();
        CameraActivity camera = launch(CameraActivity.class, intent);
        ShadowLooper.idleMainLooper();
        // The fragment is looked up only after the looper has idled, so that posted setup has run.
        RecoARFragment fragment = (RecoARFragment) camera.getSupportFragmentManager().findFragmentById(R.id.contain);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.bottom_lay1).getVisibility());
        TextView state = camera.findViewById(R.id.state);
        assertEquals("点击识别按钮开始识别", state.getText().toString());

        camera.findViewById(R.id.clear_cache).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        camera.findViewById(R.id.reco).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.splash).getVisibility());
        // One second of looper time lets the delayed switch from the splash run, so recognition is
        // under way with a percentage shown.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("识别中...", state.getText().toString());
        assertTrue(((TextView) camera.findViewById(R.id.cloud_loading_view)).getText().toString().endsWith("%"));

        fragment.deliverCode("EAN_13", "6901234567892");
        Activity code = launch(CodeActivity.class, next());
        TextView shown = (TextView) ((ViewGroup) code.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("EAN_13\n6901234567892", shown.getText().toString());
        // Opening the code screen must leave the camera running; the back button finishes it.
        assertFalse(camera.isFinishing());
        camera.findViewById(R.id.back).performClick();
        assertTrue(camera.isFinishing());
    }
}
