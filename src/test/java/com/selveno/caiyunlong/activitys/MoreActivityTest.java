/*
 * Checks the More tab: sharing opens a chooser and toasts, and the about, collection and feedback
 * items each start their own screen.
 */
package com.selveno.caiyunlong.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MoreActivityTest extends AppTestBase {

    @Test
    public void sharesAndOpensAboutCollectionAndFeedback() throws Exception {
        MoreActivity more = MenuActivityTest.startTab(R.id.radio_button4, MoreActivity.class);
        more.findViewById(R.id.xbtn_share).performClick();
        // Runs the queued main-looper work before the chooser and toast are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());

        int[] items = {R.id.tx_about, R.id.xbtn_collection, R.id.xbtn_feedback};
        Class<?>[] screens = {com.cysavan.demo.AboutActivity.class, CollectionActivity.class, FeedBackActivity.class};
        // Items and expected screens pair by index.
        for (int i = 0; i < 3; i++) {
            more.findViewById(items[i]).performClick();
            opens(screens[i], next());
        }
    }
}
