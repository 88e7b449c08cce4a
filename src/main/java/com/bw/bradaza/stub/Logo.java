/*
 * Splash image, given by asset name or bitmap, and its display time in seconds; the no-argument
 * constructor keeps the default of 1.
 */
package com.bw.bradaza.stub;

import android.graphics.Bitmap;

public final class Logo {

	public String assetsName;// 图片名字
	public Bitmap bitmap;
	public int visibleSeconds = 1;// 图片显示时间，以秒为单位，默认一秒

	public Logo(String assetsName, int visibleSeconds) {
		this.assetsName = assetsName;
		this.visibleSeconds = visibleSeconds;
	}

	public Logo() {
	}
}
