/*
 * Reports the external storage root and whether it is mounted, so callers can check before using
 * the path.
 */
package com.selveno.caiyunlong.utils;

import android.os.Environment;

import java.io.File;

public class SdUtils {
	public static File getSdFile() {
		return Environment.getExternalStorageDirectory();
	}

	public static boolean sdExist() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
}
