package com.bw.bradaza.stub;

/**
 * Result of an SDK call: code 0 is success; data carries JSON text or null.
 */
public interface Callback {
	/**
	 * Non-zero codes mark failure or cancellation; msg is display text.
	 */
	void onFinished(int code, String msg, String data);
}
