/*
 * Gives the external storage root by delegating to SdUtils.
 */
package com.selveno.caiyunlong.utils;

import java.io.File;

public class StorageUtils {
	/**
	 * 外部存储根目录
	 */
	public static File getStorageFile() {
		return SdUtils.getSdFile();
	}
}
