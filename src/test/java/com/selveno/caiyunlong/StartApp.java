/*
 * A single Robolectric test that starts the app from its launcher intent and follows the chain of
 * screens each one starts, up to five. It saves a PNG of every screen's window to target/screens.
 * Native graphics mode and a fixed 360x640 dp xhdpi configuration make the pictures real renders
 * of a set size. On the main screen, found by its class name, it also clicks three tab buttons
 * looked up by resource name and captures each.
 */
package com.selveno.caiyunlong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): launches the manifest's launcher activity against the stub server,
 * follows the screens it starts, and saves a PNG of each under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {
    private final File dir = new File("target/screens");
    /**
     * Numbers the files in order of capture, so the file names sort in the order the screens were
     * seen.
     */
    private int count;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Stops after five screens, or when a screen starts nothing, or starts an intent with no
        // component.
        for (int i = 0; intent != null && intent.getComponent() != null && i < 5; i++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle();
            shot(activity);
            if (activity.getClass().getName().endsWith("ui.main.MainActivity")) {
                for (String tab : new String[]{"lbtn_welfare", "lbtn_search", "lbtn_index"}) {
                    // Ids are resolved by name at run time, so a missing name gives id 0 and
                    // findViewById returns null.
                    activity.findViewById(activity.getResources().getIdentifier(tab, "id", context.getPackageName())).performClick();
                    settle();
                    shot(activity);
                }
            }
            // Four seconds of looper time let a screen's delayed start fire before the next
            // started activity is read.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private void shot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view not yet laid out has zero size, and createBitmap rejects a zero width or height,
        // so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, (++count) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
