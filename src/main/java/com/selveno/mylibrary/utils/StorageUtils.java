/*
 * Checks that external storage is mounted and gives its root path.
 */
package com.selveno.mylibrary.utils;

import android.os.Environment;

public class StorageUtils {

	/**
	 * 外部存储是否挂载
	 */
	public static boolean isMount() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getStorageDirectory() {
		// The path is returned even when storage is unmounted, so check isMount first.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
