package com.bw.bradaza.lite.util;

import android.app.Activity;

import com.bw.bradaza.lite.GcSdkLite;
import com.bw.bradaza.lite.model.CommnReq;
import com.bw.bradaza.lite.model.CommnResp;
import com.bw.bradaza.lite.remote.BaseLite;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queue of the reports that could not be sent (logging off, no log url or no network). The queue
 * is kept in preferences until the log host accepts each report.
 */
public class LogUploader {
	private static final String KEY = "logQueue";

	/**
	 * Queues one report for the endpoint path, e.g. "dsp_event"; the request is written out now.
	 */
	public static synchronized void upload(Activity activity, String path, CommnReq req, int stringKeyType) {
		// Read, append and write all hold the class lock the sender also takes, so a report added
		// during a send is kept.
		JSONArray queue = PrefUtil.getArray(activity, KEY);
		try {
			// The request is serialized now, so later changes to req are not sent.
			queue.put(new JSONObject().put("path", path).put("keyType", stringKeyType).put("body", RequestSerializer.toJson(req)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PrefUtil.putArray(activity, KEY, queue);
	}

	/**
	 * Sends the queued reports to the log url in the background.
	 */
	public static void upload(final Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONArray queue;
				// Only the preference reads and writes are locked; the network calls run outside
				// the lock, so queuing never waits on them.
				synchronized (LogUploader.class) {
					queue = PrefUtil.getArray(activity, KEY);
				}
				Set<String> sent = new HashSet<String>();
				for (int i = 0; i < queue.length(); i++) {
					JSONObject entry = queue.optJSONObject(i);
					CommnResp resp = new BaseLite() {
					}.doHttpPost(GcSdkLite.getInstance().getLogUrl() + "/" + entry.optString("path"), entry.optString("body"),
							CommnResp.class, entry.optInt("keyType"));
					// A null reply or a nonzero errCode keeps the entry for the next call.
					if (resp != null && resp.getErrCode() == 0) {
						// Entries are matched by their JSON text, so if one of two identical
						// reports is accepted, both leave the queue.
						sent.add(entry.toString());
					}
				}
				synchronized (LogUploader.class) {
					JSONArray left = new JSONArray();
					// The queue is read again under the lock, so reports queued during the sends
					// survive the rewrite.
					queue = PrefUtil.getArray(activity, KEY);
					for (int i = 0; i < queue.length(); i++) {
						if (!sent.contains(queue.optJSONObject(i).toString())) {
							left.put(queue.optJSONObject(i));
						}
					}
					PrefUtil.putArray(activity, KEY, left);
				}
			}
		}).start();
	}

}
