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

	/**
	 * The folder for type (1 images, 2 thumbnails) under root on external storage, or under the
	 * app's files folder when no external storage is mounted.
	 */
	public static String getFolderPath(Context context, int type, String root) {
		File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : context.getFilesDir();
		return new File(new File(base, root), type == 2 ? "Thumbnail" : "Images").getAbsolutePath();
	}

	/**
	 * A file name from the current time to the millisecond, ending in ext (e.g. ".jpg").
	 */
	public static String createFileNmae(String ext) {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ext;
	}
}
