/*
 * Tests the take tab's camera permission request on the main screen, answering the system's
 * permission dialog as the platform would. Setup refuses the request the main screen opens with,
 * so each test begins with no dialog pending; a take tap then raises a new request, answer replies
 * to it, and next shows whether the camera screen started.
 */
package com.selveno.caiyunlong.ui.take;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.ui.main.MainActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The take tab asks for the camera through TakeFragmentPermissionsDispatcher. */
public class TakeFragmentTest extends AppTestBase {
    /**
     * Extras of the platform's permission request intent, read for the asked names and echoed in
     * the reply.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private MainActivity main;

    @Before
    public void openMain() {
        main = launch(MainActivity.class);
        answer(PERMISSION_DENIED); // the location dialog the main screen opens with
    }

    /** Answers the open permission dialog as the system does; returns its permissions. */
    private String[] answer(int result) {
        // A request must be open: with none, the started intent is null and reading its extras
        // fails.
        Intent dialog = shadowOf(main).getNextStartedActivity();
        String[] names = dialog.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        // Every asked permission gets the same result.
        Arrays.fill(results, result);
        shadowOf(main).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra(NAMES, names).putExtra(RESULTS, results));
        return names;
    }

    @Test
    public void grantedCameraOpensTheCameraScreen() {
        tap(main.findViewById(R.id.lbtn_take));
        // The grant is recorded on the application too, so later permission checks see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, answer(PERMISSION_GRANTED));
        opens(CameraActivity.class, next());
    }

    @Test
    public void refusedOpensNothingAndTheRationaleGoesOnToTheRequest() {
        tap(main.findViewById(R.id.lbtn_take));
        answer(PERMISSION_DENIED);
        assertNull(next());
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // With the rationale flag on, leaving and re-entering the tab asks again; refused again,
        // nothing opens.
        tap(main.findViewById(R.id.lbtn_index));
        tap(main.findViewById(R.id.lbtn_take));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, answer(PERMISSION_DENIED));
        assertNull(next());
    }
}
