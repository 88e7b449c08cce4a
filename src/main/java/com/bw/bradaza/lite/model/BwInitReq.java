/*
 * Init request bean. It adds a data type string and the package name to CommnReq.
 */
package com.bw.bradaza.lite.model;

public class BwInitReq extends CommnReq {
	private String dataType;
	private String packageName;

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
