/*
 * Checks the home tab's rolling ad banner: its images land in the image loader's memory cache, it
 * advances on the clock, a tap opens the shown ad's page and a cancelled touch does not stop it;
 * with no ads the default image shows instead.
 */
package com.selveno.caiyunlong.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.selveno.caiyunlong.AppConfig;
import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.custom.RollViewPager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class MainActivityTest extends AppTestBase {

    /**
     * An image counts as loaded once the shared image loader's memory cache holds a bitmap for its
     * full address under the server's interface URL.
     */
    private static boolean loaded(String image) {
        return !MemoryCacheUtil.findCachedBitmapsForImageUri(SERVER.interfaceUrl() + image,
                ImageLoader.getInstance().getMemoryCache()).isEmpty();
    }

    @Test
    public void adsRollWithTheirImagesAndOpenTheirPage() throws Exception {
        MainActivity main = MenuActivityTest.startTab(R.id.radio_button1, MainActivity.class);
        RollViewPager pager = (RollViewPager) main.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter().getCount() > 0 && loaded("/img/ad1.png"));
        assertEquals(View.GONE, main.findViewById(R.id.iv_ad).getVisibility());
        int first = pager.getCurrentItem();
        // Three and a half seconds of idle clock move the banner exactly one item.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(first + 1, pager.getCurrentItem());
        waitUntil(() -> loaded("/img/ad2.png"));

        // A down and up at one point is a tap; it opens the ad now shown, the second one.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 50, 0));
        Intent web = opens(com.hsar.out.demo.WebViewActivity.class, next());
        assertEquals(SERVER.baseUrl() + "page/ad/2", web.getStringExtra("url"));
        // a drag the parent takes over ends in a cancel: the banner rolls on
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_CANCEL, 50, 80, 0));
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(first + 2, pager.getCurrentItem());

        main.findViewById(R.id.btn_figure_reco).performClick();
        opens(CameraActivity.class, next());
    }

    @Test
    public void noAdsShowTheDefaultAd() throws Exception {
        // The page size is a shared static, so finally restores it for later tests; with it at
        // zero the test expects no ads back.
        int size = AppConfig.PAGESIZE;
        AppConfig.PAGESIZE = 0;
        try {
            MainActivity main = MenuActivityTest.startTab(R.id.radio_button1, MainActivity.class);
            waitUntil(() -> main.findViewById(R.id.iv_ad).getVisibility() == View.VISIBLE);
        } finally {
            AppConfig.PAGESIZE = size;
        }
    }
}
