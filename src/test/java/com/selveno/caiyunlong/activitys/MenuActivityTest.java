/*
 * Checks the tab host: each radio button switches to its tab's activity, and the back key needs
 * two presses close together to leave. startTab also serves the other screen tests by giving each
 * tab activity the host as its parent.
 */
package com.selveno.caiyunlong.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The tab host: Robolectric shadows TabHost, so a tab is checked by the activity its spec starts. */
public class MenuActivityTest extends AppTestBase {

    /**
     * Reads the intent of the current tab spec, which names the activity that tab would start.
     */
    private static Intent tab(MenuActivity menu) {
        return shadowOf(shadowOf(menu.tabHost).getCurrentTabSpec()).getContentAsIntent();
    }

    /** Builds the activity of the tab the radio button selects, with the intent the host gives it, as its child. */
    static <T extends Activity> T startTab(int button, Class<T> type) {
        MenuActivity menu = launch(MenuActivity.class);
        menu.findViewById(button).performClick();
        // The activity is built from the host's own intent and given the host as parent before
        // setup, so code that looks up its parent finds the menu.
        ActivityController<T> tab = Robolectric.buildActivity(type, tab(menu));
        shadowOf(tab.get()).setParent(menu);
        return tab.setup().get();
    }

    @Test
    public void radioButtonsSwitchTheFourTabsAndBackTwiceLeaves() throws Exception {
        MenuActivity menu = launch(MenuActivity.class);
        opens(MainActivity.class, tab(menu));
        int[] buttons = {R.id.radio_button2, R.id.radio_button3, R.id.radio_button4, R.id.radio_button1};
        Class<?>[] tabs = {CommodityActivity.class, PrintingActivity.class, MoreActivity.class, MainActivity.class};
        for (int i = 0; i < 4; i++) {
            menu.findViewById(buttons[i]).performClick();
            opens(tabs[i], tab(menu));
        }

        // Moving the clock three seconds on keeps any earlier press from pairing with this one, so
        // this press only toasts.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        menu.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        SecurityManager before = System.getSecurityManager();
        // Leaving ends in System.exit; this manager lets every other permission check pass but
        // throws on exit, turning the exit into a catchable exception, and finally puts the old
        // manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            menu.dispatchKeyEvent(back);
            throw new AssertionError("did not leave");
        } catch (SecurityException e) {
            assertTrue(menu.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
