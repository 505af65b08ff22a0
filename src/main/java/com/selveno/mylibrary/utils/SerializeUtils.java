/*
 * Stores and loads one Java-serialized object per file and deletes such files, logging any I/O or
 * class error instead of throwing. readObject signals failure by returning null and writeObject by
 * returning false.
 */
package com.selveno.mylibrary.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtils {
	private SerializeUtils() {
		throw new AssertionError();
	}

	/**
	 * 读取序列化的对象
	 */
	public static Object readObject(File file) {
		Object obj = null;
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			// The object comes back as Object and callers must cast it; a class that can't be
			// found at read time lands in the ClassNotFoundException branch.
			obj = ois.readObject();
			ois.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream when reading failed part-way, or the file alone when its header failed.
			if (null != ois) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (null != fis) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * 保存可序列化的对象
	 */
	public static boolean writeObject(File file, Object obj) {
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		boolean isSuccess = false;
		try {
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
			oos.close();
			// Success is set only after close, which flushes the buffered object data to the file,
			// so a failed flush also reports false.
			isSuccess = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// On success oos is already closed, and closing it again has no effect; on failure
			// this releases the file.
			if (null != oos) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSuccess;
	}

	public static boolean deleteObject(File file) {
		boolean isSuccess = false;
		if (file.exists()) {
			if (file.isFile()) {
				isSuccess = file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				// listFiles gives null when the directory can't be read.
				for (int i = 0; files != null && i < files.length; i++) {
					deleteObject(files[i]);
				}
			}
		}
		return isSuccess;
	}
}
