/*
 * Puts one name/value pair into the given JSON object and returns that same object, so calls can
 * be chained.
 */
package com.jalvaza.launcher3d.http;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static final JSONObject put(JSONObject json, String name,
			Object value) throws JSONException {
		json.put(name, value);
		return json;
	}
}
