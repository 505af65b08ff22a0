// Stand-in for the AR SDK's Resource (not served by any registry): one piece of recognised content: its type
// (1 = image) and its data, a JSON object whose "content" is a URL (image or link) and whose "source"
// is the media (video/audio) URL.
package com.hsar.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Resource {
	private int resource_type;
	private String resource_data;

	public Resource(int resource_type, String resource_data) {
		this.resource_type = resource_type;
		this.resource_data = resource_data;
	}

	public int getResource_type() {
		return resource_type;
	}

	public String getResource_data() {
		return resource_data;
	}

	/** The value of a key of the data, or "" when it has none or the data is no JSON object. */
	public String getValue(String key) {
		try {
			return new JSONObject(resource_data).optString(key);
		} catch (JSONException e) {
			return "";
		}
	}
}
