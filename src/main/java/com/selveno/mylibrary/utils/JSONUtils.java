/*
 * Converts between org.json values and Java collections: parsing turns each JSON object into an
 * IMap and each array into an ArrayList, recursing through nesting, and the getJSON methods walk
 * those collections back into JSONObject and JSONArray. The String entry points catch every
 * Throwable, log it, and return an empty IMap or an empty string instead of throwing.
 */
package com.selveno.mylibrary.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	private JSONUtils() {
		throw new AssertionError();
	}

	/**
	 * 解析json字符串，顶层为数组时包装在"fakelist"键下
	 */
	public static IMap fromJson(String json) {
		IMap jsonDeta;
		try {
			// A top-level array can't be read by new JSONObject, so it is wrapped as an object
			// with one key; for example "[1,2]" parses to an IMap whose "fakelist" entry is an
			// ArrayList holding 1 and 2. A null json throws here and ends up as an empty IMap.
			if (json.startsWith("[") && json.endsWith("]"))
				json = "{\"fakelist\":" + json + "}";
			jsonDeta = fromJson(new JSONObject(json));
		} catch (Throwable e) {
			e.printStackTrace();
			jsonDeta = new IMap();
		}
		return jsonDeta;
	}

	public static IMap fromJson(JSONObject json) throws JSONException {
		IMap jsonDeta = new IMap();
		Iterator<String> iKey = json.keys();
		while (iKey.hasNext()) {
			String key = iKey.next();
			Object value = json.opt(key);
			// Keys whose value is JSON null are left out of the IMap, so reading them back finds
			// no entry.
			if (JSONObject.NULL.equals(value))
				value = null;
			if (null != value) {
				if (value instanceof JSONObject)
					jsonDeta.put(key, fromJson((JSONObject) value));
				else if (value instanceof JSONArray)
					jsonDeta.put(key, fromJson((JSONArray) value));
				else
					jsonDeta.put(key, value);
			}
		}
		return jsonDeta;
	}

	/**
	 * 这种方法用来把json转成ArrayList的集合
	 */
	public static ArrayList<Object> fromJson(JSONArray json)
			throws JSONException {
		ArrayList<Object> list = new ArrayList<Object>();
		int size = json.length();
		for (int i = 0; i < size; i++) {
			// Unlike in objects, JSON null elements stay in the list as JSONObject.NULL, so list
			// indexes match the array's.
			Object value = json.opt(i);
			if (value instanceof JSONObject)
				list.add(fromJson((JSONObject) value));
			else if (value instanceof JSONArray)
				list.add(fromJson((JSONArray) value));
			else
				list.add(value);
		}
		return list;
	}

	public static String fromJsonHashMap(Map map) {
		String strJson;
		try {
			strJson = getJSONObject(map).toString();
		} catch (Throwable e) {
			e.printStackTrace();
			strJson = "";
		}
		return strJson;
	}

	public static JSONObject getJSONObject(Map map) throws JSONException {
		JSONObject jObject = new JSONObject();
		Iterator iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			// Every key must be a String; any other key type throws ClassCastException, which
			// fromJsonHashMap turns into "".
			String key = (String) iterator.next();
			Object value = map.get(key);
			if (value instanceof IMap)
				jObject.put(key, getJSONObject((Map) value));
			else if (value instanceof ArrayList)
				jObject.put(key, getJSONArray((ArrayList) value));
			else
				jObject.put(key, value);
		}
		return jObject;
	}

	public static JSONArray getJSONArray(ArrayList<Object> list)
			throws JSONException {
		JSONArray jArray = new JSONArray();
		for (Object value : list) {
			if (value instanceof Map)
				jArray.put(getJSONObject((Map) value));
			else if (value instanceof ArrayList)
				jArray.put(getJSONArray((ArrayList) value));
			else
				jArray.put(value);
		}
		return jArray;
	}
}
