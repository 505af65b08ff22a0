package com.selveno.mylibrary.utils;

import java.io.File;

public class FileUtils {

	/**
	 * 删除文件夹: deletes the folder with everything in it. True when it is gone afterwards and
	 * existed before.
	 */
	public static boolean deleteFolder(String path) {
		File folder = new File(path);
		if (!folder.exists())
			return false;
		deleteFile(folder);
		return !folder.exists();
	}

	private static void deleteFile(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files)
				deleteFile(child);
		}
		file.delete();
	}
}
