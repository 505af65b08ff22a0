/*
 * Stores and reads string, boolean and long settings by key. Each getter returns the caller's
 * default when the key is absent.
 */
package com.selveno.mylibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置：all values live in one private SharedPreferences file.
 */
public class LConfigUtils {
	private static final String NAME = "lconfig";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		// apply updates the in-memory copy at once, so a following get sees the value, while the
		// disk write happens later without reporting any failure.
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		// If a key was stored with a different type, the typed getter throws ClassCastException.
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).apply();
	}

	public static long getLong(Context context, String key, long defValue) {
		return getPreferences(context).getLong(key, defValue);
	}

	public static void setLong(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).apply();
	}
}
