/*
 * Reads the bundled /assets/init.prop once, when the class is first loaded, and turns it into
 * static SDK settings. Known keys fill private fields, and every key starting with "logo" is kept
 * as a "key-value" string in orderedLogoArr. The same block then builds args_json from those
 * fields plus a "plugins" array split from channelList. If loading or parsing fails, the exception
 * is swallowed and the fields keep their defaults.
 */
package com.bw.bradaza.stub.impl;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfig {
	public static String sdk_package = "nto1";
	/**
	 * Stays "" until the static block has built the JSON. After that it holds the serialized
	 * parameter object.
	 */
	public static String args_json = "";

	private static boolean isTestMode;
	private static String gid, cid, gameKey, initHost, loginHost, payHost, channelList;
	/**
	 * Sorted as whole "key-value" strings, so the order follows the key text, e.g. "logoA-x"
	 * before "logoB-y".
	 */
	public static String[] orderedLogoArr;

	static {
		try {
			Properties props = new Properties();
			// A missing resource makes load throw, and the catch below leaves every setting unset.
			InputStream in = SdkConfig.class.getResourceAsStream("/assets/init.prop");
			props.load(in);
			in.close();

			// 有序Logo集合
			Vector<String> vecLogoList = new Vector<String>();

			for (Enumeration<Object> keys = props.keys(); keys.hasMoreElements();) {
				String key = keys.nextElement().toString();
				String value = props.getProperty(key, "").trim();

				// Only a case-insensitive "true" turns on test mode; any other value or a missing
				// key leaves it false.
				if (key.equals("testMode")) {
					isTestMode = value.equalsIgnoreCase("true");
				} else if (key.equals("gameId"))
					gid = value;
				else if (key.equals("channelId"))
					cid = value;
				else if (key.equals("gameKey"))
					gameKey = value;
				else if (key.equals("initHost"))
					initHost = value;
				else if (key.equals("loginHost"))
					loginHost = value;
				else if (key.equals("payHost"))
					payHost = value;
				else if (key.equals("channelList"))
					channelList = value;
				else if (key.startsWith("logo")) {
					// The key is kept in front of the value so the later sort orders entries by
					// logo key.
					vecLogoList.add(key + "-" + value);
				}
			}
			// 转为数组并按key-value字符串排序
			orderedLogoArr = new String[vecLogoList.size()];
			orderedLogoArr = vecLogoList.toArray(orderedLogoArr);
			// Sorting happens after every key is seen, because Properties enumerates keys in no
			// fixed order.
			Arrays.sort(orderedLogoArr);
		} catch (Exception e) {
		}

		// 创建接口参数json字符串
		JSONObject json = new JSONObject();
		JSONArray channels = new JSONArray();
		try {
			json.put("gid", gid);
			json.put("cid", cid);
			json.put("testMode", isTestMode);
			json.put("gameKey", gameKey);
			json.put("initHost", initHost);
			json.put("loginHost", loginHost);
			json.put("payHost", payHost);

			// If channelList was never set, there are no channel plugins.
			if (channelList != null && channelList.contains(",")) {
				// For example, "a,b" splits into two elements, giving plugins ["a","b"].
				int length = channelList.split(",").length;
				for (int i = 0; i < length; i++) {
					channels.put(channelList.split(",")[i]);
				}
			} else if (channelList != null) {
				// A value without commas becomes a single entry, so "a" gives ["a"] and "" gives
				// [""].
				channels.put(channelList);
			}

			json.put("plugins", channels);
			// Only reached if every put succeeded; a JSONException leaves args_json as "".
			args_json = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
