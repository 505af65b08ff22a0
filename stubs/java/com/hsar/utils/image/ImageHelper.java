// Stand-in for the AR SDK's ImageHelper (not served by any registry): loads a picture from a URL (HttpURLConnection),
// keeps the downloaded bytes in the SDK's cache folder (emptied by RecoARFragment.clearCache) and scales it.
package com.hsar.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageHelper {
	private static ImageHelper instance;
	private final File cacheDir;

	private ImageHelper(Context context) {
		cacheDir = getCacheDir(context);
	}

	public static synchronized ImageHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ImageHelper(context);
		}
		return instance;
	}

	/** The SDK's cache folder in the app's cache. */
	public static File getCacheDir(Context context) {
		return new File(context.getCacheDir(), "hsar");
	}

	/**
	 * The picture at url scaled to width x height (filter: smooth scaling), or null when it can't be
	 * loaded. Runs the download on the calling thread, so call it off the main thread.
	 */
	public Bitmap loadImage(String url, int width, int height, boolean filter) {
		try {
			byte[] bytes = fetch(url);
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bitmap == null) {
				return null;
			}
			return Bitmap.createScaledBitmap(bitmap, width, height, filter);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private byte[] fetch(String url) throws IOException {
		File cached = new File(cacheDir, Integer.toHexString(url.hashCode()));
		if (cached.exists()) {
			return read(new FileInputStream(cached));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			byte[] bytes = read(connection.getInputStream());
			if (cacheDir.isDirectory() || cacheDir.mkdirs()) {
				OutputStream out = new FileOutputStream(cached);
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			}
			return bytes;
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
