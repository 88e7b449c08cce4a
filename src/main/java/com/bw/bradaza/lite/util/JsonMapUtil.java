/*
 * Converts between a string map and a JSON object. toMap reads each top-level key with getString
 * into a HashMap and throws JSONException when the text is not an object. mapToJson wraps the map
 * and returns its JSON text.
 */
package com.bw.bradaza.lite.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between a flat JSON object and a string map.
 */
public class JsonMapUtil {

	public static Map<String, String> toMap(String json) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jo = new JSONObject(json);
		for (Iterator<String> keys = jo.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, jo.getString(key));
		}
		return map;
	}

	public static String mapToJson(Map<String, String> map) {
		return new JSONObject(map).toString();
	}
}
