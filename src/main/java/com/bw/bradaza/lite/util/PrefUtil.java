package com.bw.bradaza.lite.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * SharedPreferences helper: times saved by key in the "gcsdk" file, and plain values by file and
 * key.
 */
public class PrefUtil {
	private static final String FILE = "gcsdk";

	public static long getLong(Context context, String key) {
		// Returns 0 when nothing was saved under the key.
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getLong(key, 0L);
	}

	public static void putTime(Context context, String key) {
		// commit writes synchronously, so the calling thread waits until the file is written.
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putLong(key, System.currentTimeMillis()).commit();
	}

	/**
	 * Returns null when nothing is stored.
	 */
	public static String getPref(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void savePref(Context context, String value, String file, String key) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * The JSON array stored under the key in the "gcsdk" file; empty when none is stored.
	 */
	public static JSONArray getArray(Context context, String key) {
		try {
			// A missing key reads as "[]"; stored text that is not a JSON array also gives an
			// empty array.
			return new JSONArray(context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	public static void putArray(Context context, String key, JSONArray value) {
		savePref(context, value.toString(), FILE, key);
	}

	/**
	 * Splits the init data's comma-separated pay types, e.g. "alipay,wechat", dropping blanks.
	 */
	public static List<String> parsePayType(String payTypes) {
		List<String> list = new ArrayList<String>();
		// A null string throws NullPointerException; "" or ",," gives an empty list, and " a , b "
		// gives [a, b].
		for (String type : payTypes.split(",")) {
			if (type.trim().length() > 0) {
				list.add(type.trim());
			}
		}
		return list;
	}
}
