/*
 * Tests the guide started by UIHelper.showGuide: one dot per page, with only the current page's
 * dot selected, the try-now button visible only on the last page, and its tap recording the guide
 * as seen and opening the main screen. tryNow moves the pager without animation and finds the
 * button on the page in view.
 */
package com.selveno.caiyunlong.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.data.UIHelper;
import com.selveno.caiyunlong.ui.main.MainActivity;
import com.selveno.mylibrary.utils.LConfigUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GuideActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private static View tryNow(ViewPager pager, int page) {
        pager.setCurrentItem(page, false);
        // Idling lets the page change and its listeners, such as the dot update, run before
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Neighbouring pages are children too, so the one in view has its left edge at the pager's
        // scroll offset: with 720-wide pages, page 2 sits at 1440.
        for (int i = 0; i < pager.getChildCount(); i++) // the page in view
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i).findViewById(R.id.btn_once_try);
        throw new AssertionError("page " + page + " not shown");
    }

    @Test
    public void pagesWithDotsAndTryNowOnTheLastOpensMain() {
        Activity caller = launch(Activity.class);
        UIHelper.showGuide(caller);
        GuideActivity guide = launch(GuideActivity.class, next());
        ViewPager pager = guide.findViewById(R.id.viewPager);
        LinearLayout dots = guide.findViewById(R.id.llt_points);
        int pages = pager.getAdapter().getCount();
        assertTrue(pages > 1);
        assertEquals(pages, dots.getChildCount());
        for (int page = 0; page < pages; page++) {
            View button = tryNow(pager, page);
            assertEquals(page == pages - 1, button.getVisibility() == View.VISIBLE);
            for (int i = 0; i < pages; i++) assertEquals(i == page, dots.getChildAt(i).isSelected());
        }
        // The config.first_guide flag is expected false until the try-now tap sets it.
        assertFalse(LConfigUtils.getBoolean(app, "config.first_guide", false));
        tryNow(pager, pages - 1).performClick();
        assertTrue(LConfigUtils.getBoolean(app, "config.first_guide", false));
        opens(MainActivity.class, next());
        assertTrue(guide.isFinishing());
    }
}
