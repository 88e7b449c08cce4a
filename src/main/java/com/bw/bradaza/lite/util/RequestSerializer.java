/*
 * Both directions reflect over public methods, inherited ones included, so a base class's getters
 * and setters also become keys.
 */
package com.bw.bradaza.lite.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a request bean as JSON, one key per public getter (getGameId gives "gameId"), and fills a
 * response bean from JSON through its setters.
 */
public class RequestSerializer {

	public static String toJson(Object bean) {
		JSONObject json = new JSONObject();
		for (Method m : bean.getClass().getMethods()) {
			String name = m.getName();
			// Skips methods that are not bean getters: plain "get", methods with parameters,
			// static methods and getClass, which every object inherits. Boolean "is" getters are
			// not picked up.
			if (!name.startsWith("get") || name.length() < 4 || m.getParameterTypes().length != 0
					|| Modifier.isStatic(m.getModifiers()) || name.equals("getClass")) {
				continue;
			}
			try {
				Object value = m.invoke(bean);
				if (value instanceof Map) {
					// Wrapping a map writes it as a nested object, e.g. payInfo {"k":"v"} becomes
					// "payInfo":{"k":"v"}.
					value = new JSONObject((Map) value);
				}
				// The key is the name after "get" with its first letter lower-cased, e.g.
				// getGcUserName gives "gcUserName". A null value drops the key.
				json.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), value);
			} catch (Exception e) {
				// A getter that throws fails the whole call, with the getter's name as the
				// message.
				throw new IllegalArgumentException(name, e);
			}
		}
		return json.toString();
	}

	public static Object fromJson(String text, Class beanClass) throws Exception {
		JSONObject json = new JSONObject(text);
		// The bean class needs a public no-argument constructor.
		Object bean = beanClass.newInstance();
		for (Method m : beanClass.getMethods()) {
			String name = m.getName();
			if (!name.startsWith("set") || name.length() < 4 || m.getParameterTypes().length != 1) {
				continue;
			}
			String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
			// Keys that are absent or JSON null leave the setter uncalled, so the field keeps its
			// default, e.g. errCode stays 0.
			if (json.has(key) && !json.isNull(key)) {
				m.invoke(bean, value(json, key, m.getParameterTypes()[0]));
			}
		}
		return bean;
	}

	private static Object value(JSONObject json, String key, Class<?> type) throws JSONException {
		// The setter's parameter type picks the typed read; any other type, maps included, is read
		// with getString.
		if (type == int.class || type == Integer.class) {
			return json.getInt(key);
		} else if (type == long.class || type == Long.class) {
			return json.getLong(key);
		} else if (type == double.class || type == Double.class) {
			return json.getDouble(key);
		} else if (type == boolean.class || type == Boolean.class) {
			return json.getBoolean(key);
		}
		return json.getString(key);
	}
}
