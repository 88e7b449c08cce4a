/*
 * Wraps a caller-supplied JSON object of app data.
 */
package com.bw.bradaza.lite.model;

import org.json.JSONObject;

public class BwSendAppDataReq extends CommnReq{
	  /**
	   * Starts as an empty JSONObject, so getAppData is non-null until setAppData replaces it.
	   */
	  private JSONObject appData = new JSONObject();

	public JSONObject getAppData() {
		return appData;
	}

	public void setAppData(JSONObject appData) {
		this.appData = appData;
	}
	  

	  
}
