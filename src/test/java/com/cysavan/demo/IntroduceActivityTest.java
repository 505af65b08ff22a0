/*
 * Robolectric tests of the introduction screen: the asset page it loads and its progress bar, its
 * action-bar menu, and the two buttons that open CameraActivity in manual or automatic mode. Both
 * tests launch the screen through AppTestBase and check the intents it starts.
 */
package com.cysavan.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.hsar.texture.RecoARFragment;
import com.selveno.caiyunlong.AppTestBase;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** The AR demo's root: its page, menu in the action bar and the two ways into the AR camera. */
public class IntroduceActivityTest extends AppTestBase {

    @Test
    public void showsPageMenuAndOpensCameraInBothModes() throws Exception {
        IntroduceActivity intro = launch(IntroduceActivity.class);
        WebView web = intro.findViewById(R.id.web);
        assertEquals("file:///android_asset/home.html", shadowOf(web).getLastLoadedUrl());
        View bar = intro.findViewById(R.id.progressBar);
        // The progress bar follows the page's chrome client: it is visible at 40 percent and gone
        // at 100.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());

        // The prefetch item must show its success toast straight away, without any looper idling.
        shadowOf(intro).clickMenuItem(R.id.perfetch);
        assertEquals("预取资源成功", ShadowToast.getTextOfLatestToast());

        intro.findViewById(R.id.start).performClick();
        opens(CameraActivity.class, next());
        // The mode is checked through the static RecoARFragment.isAuto, which each click sets:
        // false after start, true after auto.
        assertFalse(RecoARFragment.isAuto);
        intro.findViewById(R.id.auto).performClick();
        opens(CameraActivity.class, next());
        assertTrue(RecoARFragment.isAuto);
    }

    @Test
    public void aboutFromTheActionBarShowsNameAndVersion() {
        IntroduceActivity intro = launch(IntroduceActivity.class);
        assertTrue(intro.getActionBar().isShowing());
        ArrayList<View> more = new ArrayList<>();
        // The overflow button is found by its content description. tap() idles the looper around
        // the click so that the popup list exists.
        intro.getWindow().getDecorView().findViewsWithText(more, "More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tap(more.get(0));
        ListView items = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        assertEquals("关于", items.getAdapter().getItem(0).toString());
        // Clicking position 0 must start AboutActivity, whose content shows the name and the
        // version on two lines.
        items.performItemClick(null, 0, 0);
        Intent intent = opens(AboutActivity.class, next());
        AboutActivity about = launch(AboutActivity.class, intent);
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("PaiTuZhiGou\n1.0.0", text.getText().toString());
    }
}
