/*
 * Public-field holder with no behaviour. opTimeClient and onDeviceTime are longs and every other
 * field is a string.
 */
package com.bw.bradaza.lite.util.info;

/**
 * Fields of the device activation report.
 */
public class ActiveDataInfo {
	public String gameId;
	public String channelId;
	public String platType;
	public String deviceId;
	public String brandType;
	public String osVersion;
	public long opTimeClient;
	public String resolution;
	public String netEnvir;
	public String telecomOper;
	public long onDeviceTime;
}
