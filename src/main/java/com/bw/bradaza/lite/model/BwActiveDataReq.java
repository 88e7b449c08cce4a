/*
 * Holds the device, network and game attributes of an activation report as plain fields that the
 * caller sets one by one. It sits alongside the getters inherited from CommnReq, which read game
 * id, channel id, sign and game version from the GcSdkLite singleton. Nothing in this class is
 * computed, so an unset string stays null and an unset number stays 0.
 */
package com.bw.bradaza.lite.model;

public class BwActiveDataReq extends CommnReq{
	private  String gameid;
	private  String channelid;
	private  String plattype;
	private  String deviceid;
	private  String brandtype;
	private  String osversion;
	
	/**
	 * This field defaults to 0 if never set, and so does optime_client. The class never stamps
	 * either time itself, unlike CommnGameDataReq, which reads the clock on each call.
	 */
	private long onDeviceTime;
	
	/**
	 * This returns only this object's field. The inherited getGameId, with a capital I, is a
	 * separate method that asks GcSdkLite, so the two values can differ.
	 */
	public String getGameid() {
		return gameid;
	}
	public void setGameid(String gameid) {
		this.gameid = gameid;
	}
	public String getChannelid() {
		return channelid;
	}
	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}
	public String getPlattype() {
		return plattype;
	}
	public void setPlattype(String plattype) {
		this.plattype = plattype;
	}
	public String getDeviceid() {
		return deviceid;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	public String getBrandtype() {
		return brandtype;
	}
	public void setBrandtype(String brandtype) {
		this.brandtype = brandtype;
	}
	public String getOsversion() {
		return osversion;
	}
	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}
	private long optime_client;
	public long getOptime_client() {
		return optime_client;
	}
	public void setOptime_client(long optime_client) {
		this.optime_client = optime_client;
	}
	
	private  String resolution;
	private  String netenvir;
	public String getResolution() {
		return resolution;
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	public String getNetenvir() {
		return netenvir;
	}
	public void setNetenvir(String netenvir) {
		this.netenvir = netenvir;
	}

	private String telecomoper;
	public String getTelecomoper() {
		return telecomoper;
	}
	public void setTelecomoper(String telecomoper) {
		this.telecomoper = telecomoper;
	}

	public long getOnDeviceTime() {
		return onDeviceTime;
	}
	public void setOnDeviceTime(long onDeviceTime) {
		this.onDeviceTime = onDeviceTime;
	}
	
	
}
