/*
 * Checks the main screen's bottom buttons and its back handling. Each tab button sets the title
 * text and icon, or hides the header. The collect button opens login here because no user has
 * logged in. Back must be pressed twice within the tip's window to finish the activity.
 */
package com.selveno.caiyunlong.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.ui.user.LoginActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The first tab's categories: IndexFragmentTest. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void buttonsSwitchTabsAndCollectAsksLogin() {
        MainActivity activity = launch(MainActivity.class);
        TextView title = activity.findViewById(R.id.tx_title);
        tap(activity.findViewById(R.id.lbtn_welfare));
        assertEquals(activity.getString(R.string.main_tab_welfare), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlt_head).getVisibility());
        View icon = activity.findViewById(R.id.iv_title);
        // Robolectric's shadow reports which resource the background drawable was created from, so
        // the icon change is checked without comparing images.
        assertEquals(R.mipmap.ic_discount_benefit, shadowOf(icon.getBackground()).getCreatedFromResId());
        tap(activity.findViewById(R.id.lbtn_index));
        assertEquals(activity.getString(R.string.main_tab_index), title.getText().toString());
        assertEquals(R.mipmap.ic_index, shadowOf(icon.getBackground()).getCreatedFromResId());
        tap(activity.findViewById(R.id.lbtn_search));
        // The search tab hides the whole header rather than changing the title.
        assertEquals(View.GONE, activity.findViewById(R.id.rlt_head).getVisibility());

        tap(activity.findViewById(R.id.lbtn_collect));
        // No user logged in during this test, so the collect button must start LoginActivity.
        opens(LoginActivity.class, next());
    }

    @Test
    public void backTwiceWithinTheTipLeaves() {
        MainActivity activity = launch(MainActivity.class);
        // A first back press only shows the exit tip.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After 2.6 seconds the window has passed, so this press counts as a new first press. The
        // next press, 1 second later, falls inside the window and finishes the activity.
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
