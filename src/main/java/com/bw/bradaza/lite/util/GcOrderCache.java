/*
 * Keeps a JSON array of GcOrderCacheEntry records under one preferences key. add replaces any
 * record with the same order id and appends the new one. remove rewrites the array without that
 * id. load starts one BwPayResultRetransmitTask per stored record. add and remove are synchronized
 * on the class, so their read-modify-write steps on the array never interleave.
 */
package com.bw.bradaza.lite.util;

import android.app.Activity;

import com.bw.bradaza.lite.task.BwPayResultRetransmitTask;
import com.bw.bradaza.lite.util.order.GcOrderCacheEntry;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Paid orders whose result the pay server has not yet accepted, kept in preferences across
 * restarts.
 */
public class GcOrderCache {
	private static final String KEY = "gcOrderCache";

	/**
	 * Re-sends every cached order; each one the server accepts leaves the cache.
	 */
	public static void load(final Activity activity) throws JSONException {
		JSONArray cached = PrefUtil.getArray(activity, KEY);
		for (int i = 0; i < cached.length(); i++) {
			final GcOrderCacheEntry entry = new GcOrderCacheEntry(cached.getJSONObject(i));
			new BwPayResultRetransmitTask(activity, entry.callbackUrl, entry.body,
					new BwPayResultRetransmitTask.PayResultRetransmitTaskListener() {
						@Override
						public void onFinished(int code, String msg, String payResultRetransmit) {
							// Any nonzero code leaves the record in place, so it is sent again on
							// the next load.
							if (code == 0) {
								// remove runs from the task's callback; because it is
								// synchronized, it waits for any add in progress.
								remove(activity, entry);
							}
						}
					}).execute();
		}
	}

	public static synchronized void add(Activity activity, GcOrderCacheEntry entry) {
		// The old record goes first, so adding order "A" twice leaves one "A" record, the newer
		// one.
		JSONArray cached = without(activity, entry.gcOrderId);
		try {
			// If toJson throws, the array is still written back, without the old record.
			cached.put(entry.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PrefUtil.putArray(activity, KEY, cached);
	}

	public static synchronized void remove(Activity activity, GcOrderCacheEntry entry) {
		PrefUtil.putArray(activity, KEY, without(activity, entry.gcOrderId));
	}

	/**
	 * Rebuilds the stored array fresh on each call, keeping every record whose gcOrderId differs
	 * from the given id.
	 */
	private static JSONArray without(Activity activity, String gcOrderId) {
		JSONArray kept = new JSONArray();
		JSONArray cached = PrefUtil.getArray(activity, KEY);
		for (int i = 0; i < cached.length(); i++) {
			if (!gcOrderId.equals(cached.optJSONObject(i).optString("gcOrderId"))) {
				kept.put(cached.optJSONObject(i));
			}
		}
		return kept;
	}

}
