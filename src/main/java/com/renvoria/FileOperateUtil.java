package com.renvoria;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件操作: where the camera's pictures go, and their names.
 */
public class FileOperateUtil {
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_THUMBNAIL = 2;

	/**
	 * The folder for type (1 images, 2 thumbnails) under root on external storage, or under the
	 * app's files folder when no external storage is mounted. The folder is created.
	 */
	public static String getFolderPath(Context context, int type, String root) {
		File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : context.getFilesDir();
		File folder = new File(new File(base, root), type == TYPE_THUMBNAIL ? "Thumbnail" : "Images");
		if (!folder.exists())
			folder.mkdirs();
		return folder.getAbsolutePath();
	}

	/**
	 * A file name from the current time to the millisecond, ending in ext (e.g. ".jpg").
	 */
	public static String createFileNmae(String ext) {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ext;
	}
}
