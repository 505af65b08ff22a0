/*
 * Checks the photo picker as a caller uses it: it is started for a result through the UI helper,
 * its camera, gallery or cancel button is pressed, and the other app's answer is delivered by
 * hand. A picture that arrives ends up in the upload folder and its path goes back with RESULT_OK;
 * no picture, or a cancel, finishes with no result data.
 */
package com.selveno.caiyunlong.config.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.config.data.UIHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Photo select as a caller opens it, with a request code; the camera and gallery are answered as those apps would. */
public class PhotoSelectActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * An 8 by 8 JPEG made once per test instance; the returned file must hold exactly these bytes.
     */
    private final byte[] picture = picture();

    private static byte[] picture() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Request code 7 must reach the start for result unchanged. peekNextStartedActivity leaves the
     * camera or gallery intent queued, so next() can still take it when the answer is delivered.
     */
    private PhotoSelectActivity open(int button, String action) {
        Activity caller = launch(Activity.class);
        UIHelper.showPhotoSelect(caller, null, 7);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        PhotoSelectActivity select = launch(PhotoSelectActivity.class, started.intent);
        select.findViewById(button).performClick();
        if (action != null) assertEquals(action, shadowOf(select).peekNextStartedActivity().getAction());
        return select;
    }

    /** The path sent back to the caller; its file is in the upload folder and holds the picture. */
    private void assertPictureReturned(PhotoSelectActivity select) throws Exception {
        ShadowActivity shadow = shadowOf(select);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        File file = new File(shadow.getResultIntent().getStringExtra("path"));
        assertTrue(file.getParent().endsWith(Constants.UPLOAD_IMAGE_DIRECTORY));
        assertArrayEquals(picture, Files.readAllBytes(file.toPath()));
    }

    private static void answer(PhotoSelectActivity select, int result, Intent data) {
        // next() takes the intent the screen started, so the result answers that request.
        shadowOf(select).receiveResult(next(), result, data);
    }

    @Test
    public void cameraOrGalleryPictureGoesBackAsItsPath() throws Exception {
        PhotoSelectActivity camera = open(R.id.btn_camera, MediaStore.ACTION_IMAGE_CAPTURE);
        Intent capture = next();
        // The output Uri's path begins with the provider's external prefix; stripping it gives the
        // place under the storage root where the camera would write.
        Uri asked = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // file_paths.xml: "external" = the storage root
        Files.write(new File(Environment.getExternalStorageDirectory(), asked.getPath().substring("/external".length())).toPath(), picture);
        // Camera results carry no data; the screen must read the file it asked for.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertPictureReturned(camera);

        File made = new File(app.getCacheDir(), "made.jpg");
        Files.write(made.toPath(), picture);
        PhotoSelectActivity gallery = open(R.id.btn_gallery, Intent.ACTION_PICK);
        // The gallery answers with the chosen file's Uri as the intent's data.
        answer(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(made)));
        assertPictureReturned(gallery);
    }

    @Test
    public void noPictureToastsAndReturnsNothing() {
        PhotoSelectActivity camera = open(R.id.btn_camera, MediaStore.ACTION_IMAGE_CAPTURE);
        answer(camera, Activity.RESULT_OK, null); // nothing written
        PhotoSelectActivity gallery = open(R.id.btn_gallery, Intent.ACTION_PICK);
        answer(gallery, Activity.RESULT_CANCELED, null);
        for (PhotoSelectActivity select : new PhotoSelectActivity[]{camera, gallery}) {
            assertTrue(select.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
            assertNull(shadowOf(select).getResultIntent());
        }
        // Each empty answer toasts once, two in all, the latest being the no-picture text.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.img_select_toast_null), ShadowToast.getTextOfLatestToast());
        // Cancel starts nothing, so no action is checked.
        PhotoSelectActivity cancel = open(R.id.btn_cancel, null);
        assertTrue(cancel.isFinishing());
        assertNull(shadowOf(cancel).getResultIntent());
    }
}
