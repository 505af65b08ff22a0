package com.cysavan.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.hsar.texture.RecoARFragment;
import com.selveno.caiyunlong.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The AR demo's root: its page, menu and the two ways into the AR camera. */
public class IntroduceActivityTest extends AppTestBase {

    @Test
    public void showsPageMenuAndOpensCameraInBothModes() throws Exception {
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        WebView web = intro.findViewById(R.id.web);
        assertEquals("file:///android_asset/home.html", shadowOf(web).getLastLoadedUrl());
        View bar = intro.findViewById(R.id.progressBar);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());

        shadowOf(intro).clickMenuItem(R.id.perfetch);
        assertEquals("预取资源成功", ShadowToast.getTextOfLatestToast());
        shadowOf(intro).clickMenuItem(R.id.about);
        assertEquals(AboutActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        intro.findViewById(R.id.start).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertFalse(RecoARFragment.isAuto);
        intro.findViewById(R.id.auto).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(RecoARFragment.isAuto);
    }

    @Test
    public void aboutShowsNameAndVersion() {
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        shadowOf(intro).clickMenuItem(R.id.about);
        Intent intent = shadowOf(intro).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("PaiTuZhiGou\n1.0.0", text.getText().toString());
    }
}
