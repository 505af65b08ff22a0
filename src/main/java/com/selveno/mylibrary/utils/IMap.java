package com.selveno.mylibrary.utils;

import java.util.HashMap;

import org.json.JSONException;

/**
 * The map JSONUtils builds from a JSON object: nested objects are IMap, arrays ArrayList.
 */
public class IMap extends HashMap<String, Object> {

	/**
	 * The number truncated to int. A missing key or a value that is no number throws
	 * JSONException, as JSONObject.getInt does.
	 */
	public int getInt(String key) throws JSONException {
		Object value = get(key);
		if (value instanceof Number)
			return ((Number) value).intValue();
		throw new JSONException("IMap[" + key + "] is not a number.");
	}

	/**
	 * Any value is returned as its text. A missing key throws JSONException.
	 */
	public String getString(String key) throws JSONException {
		Object value = get(key);
		if (value == null)
			throw new JSONException("IMap[" + key + "] not found.");
		return value.toString();
	}
}
