/*
 * Drives WelcomeActivity's start-up version check under Robolectric against the server's newest
 * 1.0.0 and minimum 0.9.0. Each test sets the installed versionName before launch, then moves
 * main-looper time forward and checks which activity is started next. A current version or a
 * failed check opens MainActivity after three seconds. Version 0.9.5 gets an optional update
 * dialog, and 0.8.0 gets one whose negative button ends the app.
 */
package com.selveno.caiyunlong.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.ui.main.MainActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Start and version check: the server's newest version is 1.0.0, its minimum 0.9.0. */
public class WelcomeActivityTest extends AppTestBase {

    private WelcomeActivity start(String versionName) {
        // The version is written into the shadow package manager's package info before launch, so
        // the check reads it while the activity starts.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = versionName;
        return launch(WelcomeActivity.class);
    }

    private AlertDialog updateDialog() throws Exception {
        // The dialog only appears after the background version reply arrives, so this polls until
        // the newest dialog is a showing AlertDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void currentVersionOpensMainAfterThreeSeconds() throws Exception {
        WelcomeActivity activity = start("1.0.0");
        settle();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // These two steps bracket the three-second delay: nothing is started at 2900 ms, and
        // MainActivity is started once 3100 ms have passed.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(next());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        opens(MainActivity.class, next());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedVersionCheckOpensMainAfterThreeSeconds() throws Exception {
        // Only the version-check path is refused, and the finally block restores the server so the
        // later tests get replies.
        SERVER.refuse("/soft/checkVer.action");
        try {
            start("1.0.0");
            settle();
        } finally {
            SERVER.refuse();
        }
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        opens(MainActivity.class, next());
    }

    @Test
    public void backBeforeTheVersionReplyOpensNothing() throws Exception {
        WelcomeActivity activity;
        synchronized (SERVER) { // the reply waits until the user has backed out
            activity = start("1.0.0");
            activity.onBackPressed();
        }
        settle();
        // The idle runs 100 ms past the delay, so any delayed start that the back press had not
        // stopped would show up in next().
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        assertNull(next());
    }

    @Test
    public void optionalUpdateCancelledOpensMain() throws Exception {
        // 0.9.5 is below the newest 1.0.0 but not below the minimum 0.9.0, so the update offered
        // is optional.
        start("0.9.5");
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        opens(MainActivity.class, next());
    }

    @Test
    public void confirmedUpdateDownloadsAndStartsInstaller() throws Exception {
        WelcomeActivity activity = start("0.9.5");
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The APK downloads in the background, so the test waits for the activity to finish before
        // reading the installer intent.
        waitUntil(activity::isFinishing);
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Exactly one non-empty .apk is expected in the cache directory.
        File[] files = activity.getCacheDir().listFiles((dir, name) -> name.endsWith(".apk"));
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
    }

    @Test
    public void belowMinimumCancelEndsTheApp() throws Exception {
        // 0.8.0 is below the minimum 0.9.0, so the dialog's negative button ends the app instead
        // of opening MainActivity.
        WelcomeActivity activity = start("0.8.0");
        AlertDialog dialog = updateDialog();
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
        assertNull(next());
    }
}
