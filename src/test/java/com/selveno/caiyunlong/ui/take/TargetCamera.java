package com.selveno.caiyunlong.ui.take;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/** Robolectric's camera, whose picture is a JPEG of what it is pointed at (Robolectric's own gives empty bytes). */
@Implements(Camera.class)
public class TargetCamera extends ShadowCamera {
    private static byte[] jpeg;
    @RealObject
    private Camera real;

    /** Points the camera at the server's picture /img/<name>.png. */
    public static void pointAt(String name) throws Exception {
        try (InputStream in = new URL(System.getProperty("caiyunlong.url") + "img/" + name + ".png").openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BitmapFactory.decodeStream(in).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg = out.toByteArray();
        }
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
        new Handler(Looper.getMainLooper()).post(() -> jpegCallback.onPictureTaken(jpeg, real)); // later, as the device's
    }

    /** Opens the camera screen as UIHelper.showCamera does, photographs name and waits for the goods' info in the panel. */
    public static CameraActivity recognise(String name) throws Exception {
        return recognise(name, new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class));
    }

    public static CameraActivity recognise(String name, Intent open) throws Exception {
        pointAt(name);
        CameraActivity activity = AppTestBase.launch(CameraActivity.class, open);
        activity.findViewById(R.id.reco).performClick();
        AppTestBase.waitUntil(() -> activity.findViewById(R.id.xbtn_home).getTag() != null);
        return activity;
    }
}
