/*
 * Lets the user take a photo or pick one from the gallery and returns a local file path. The
 * camera button makes a new file in the upload folder, stores its path in the path field and has
 * the camera app write there through a FileProvider URI. The gallery button asks for a picked
 * image, which is later copied into a new upload file. onActivityResult checks the outcome of
 * either request and finishes with the path or with a cancel.
 */
package com.selveno.caiyunlong.config.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.ApplicationContext;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.utils.FileUtils;
import com.selveno.caiyunlong.utils.StorageUtils;
import com.selveno.mylibrary.bundle.BundleType;
import com.selveno.mylibrary.bundle.BundleValue;
import com.selveno.mylibrary.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择照片：拍照或从相册选取，图片存到上传目录，其路径作为结果（extra "path"）返回。
 * 没有得到图片时提示并返回 RESULT_CANCELED。
 */
public class PhotoSelectActivity extends BaseActivity {

    /**
     * 本次图片的本地路径；拍照时相机写入它，所以要在界面重建后保留
     */
    @BundleValue(type = BundleType.STRING)
    private String path;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three buttons go to onClick below.
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_camera:
                File file = newImageFile();
                // The path is stored before the camera starts because onActivityResult reads the
                // photo from this file, not from the returned Intent.
                path = file.getAbsolutePath();
                // The camera app gets a content URI under the app's FileProvider authority instead
                // of a raw file path, and the write flag lets it write to that URI.
                Uri uri = FileProvider.getUriForFile(mContext, "com.selveno.caiyunlong.fileprovider", file);
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(camera, ApplicationContext.CAMERA_REQUEST);
                break;
            case R.id.btn_gallery:
                Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(gallery, ApplicationContext.PHOTO_REQUEST);
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result = null;
        if (resultCode == RESULT_OK) {
            // A camera result counts only if the file exists and is not empty; a length of 0,
            // which File.length also gives for a missing file, falls through to the cancel branch.
            if (requestCode == ApplicationContext.CAMERA_REQUEST && new File(path).length() > 0) {
                result = path;
            } else if (requestCode == ApplicationContext.PHOTO_REQUEST && data != null && data.getData() != null) {
                // A gallery result needs a content URI in the returned Intent; the copy returns
                // null if it cannot read or write.
                result = copyToUploadFolder(data.getData());
            }
        }
        // Any other request code, a non-OK result or a failed copy leaves result null and ends as
        // a cancel.
        if (result == null) {
            ToastUtils.showToast(mContext, R.string.img_select_toast_null);
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("path", result);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * 上传目录下的新图片文件
     */
    private File newImageFile() {
        File folder = new File(StorageUtils.getStorageFile(), Constants.UPLOAD_IMAGE_DIRECTORY);
        if (!folder.exists()) {
            FileUtils.createFolder(folder);
        }
        // Each file is named by the current time in milliseconds with a .jpg suffix.
        return new File(folder, System.currentTimeMillis() + ".jpg");
    }

    /**
     * 把相册选中的图片复制到上传目录，返回其路径；读不到时返回 null
     */
    private String copyToUploadFolder(Uri uri) {
        File file = newImageFile();
        // try-with-resources closes both streams whether the copy succeeds or throws; the bytes
        // move in 8 KB chunks until read returns -1.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
