/*
 * Creates a folder along with any missing parent folders; it returns false when the folder already
 * exists, as well as when creation fails.
 */
package com.selveno.caiyunlong.utils;

import java.io.File;

public class FileUtils {
	/**
	 * 创建目录（连同不存在的上级目录）
	 */
	public static boolean createFolder(File file) {
		return file.mkdirs();
	}
}
