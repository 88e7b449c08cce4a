/*
 * Carries a login record that combines device facts, account and role identity, levels and timing,
 * all as caller-set fields. It is also backed by the CommnReq getters, which read game and channel
 * details from GcSdkLite. Because this class spells its getters getGameid and getChannelid, they
 * exist next to the inherited getGameId and getChannelId rather than replacing them. A caller
 * therefore gets the stored value or the GcSdkLite value depending on which spelling it uses.
 * Every value here is stored exactly as given, with no check or default beyond Java's own null and
 * 0.
 */
package com.bw.bradaza.lite.model;

public class BwLoginDataReq extends CommnReq{
 
	  /**
	   * These fields are independent of the device and clock helpers that CommnGameDataReq uses.
	   * If the caller never sets deviceid, osversion or resolution, they stay null.
	   */
	  private  String gameid;
	    private  String channelid;
	  private  String plattype ;
	  private  String gameserverid;
	  private  String deviceid ;
	  private  String userid ;
	  private String roleName;
	  private  String roleId ;
	  private  String osversion;
	  private  String netenvir;
	  private  String telecomoper ;
	  /**
	   * Both levels are int and default to 0, so an unset level cannot be told apart from a real
	   * level of 0.
	   */
	  private  int userlevel;
	  private  int viplevel ;
	    /**
	     * A long that is stored as given and defaults to 0. Unlike CommnGameDataReq, this class
	     * never fills in the current time.
	     */
	    private  long optime_client ;
	    private  String logtype ;
	  private  String resolution ;
	  private  String brandtype ;
	  private String accountType;
	  
	  /**
	   * This field is read and written only through getOnlineTime and setOnlineTime, and it
	   * defaults to 0.
	   */
	  private long onlineTime;
	  
	  /**
	   * This method does not override the inherited getGameId, because its name differs in case;
	   * both methods exist side by side.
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
		public String getGameserverid() {
			return gameserverid;
		}
		public void setGameserverid(String gameserverid) {
			this.gameserverid = gameserverid;
		}
		public String getDeviceid() {
			return deviceid;
		}
		public void setDeviceid(String deviceid) {
			this.deviceid = deviceid;
		}
		public String getUserid() {
			return userid;
		}
		public void setUserid(String userid) {
			this.userid = userid;
		}
		public String getOsversion() {
			return osversion;
		}
		public void setOsversion(String osversion) {
			this.osversion = osversion;
		}
		public String getNetenvir() {
			return netenvir;
		}
		public void setNetenvir(String netenvir) {
			this.netenvir = netenvir;
		}
		public String getTelecomoper() {
			return telecomoper;
		}
		public void setTelecomoper(String telecomoper) {
			this.telecomoper = telecomoper;
		}
		
		public int getUserlevel() {
			return userlevel;
		}
		public void setUserlevel(int userlevel) {
			this.userlevel = userlevel;
		}
		public int getViplevel() {
			return viplevel;
		}
		public void setViplevel(int viplevel) {
			this.viplevel = viplevel;
		}
		public long getOptime_client() {
			return optime_client;
		}
		public void setOptime_client(long optime_client) {
			this.optime_client = optime_client;
		}
		public String getLogtype() {
			return logtype;
		}
		public void setLogtype(String logtype) {
			this.logtype = logtype;
		}
		public String getResolution() {
			return resolution;
		}
		public void setResolution(String resolution) {
			this.resolution = resolution;
		}
		public String getBrandtype() {
			return brandtype;
		}
		public void setBrandtype(String brandtype) {
			this.brandtype = brandtype;
		}
		public String getAccountType() {
			return accountType;
		}
		public void setAccountType(String accountType) {
			this.accountType = accountType;
		}
		public long getOnlineTime() {
			return onlineTime;
		}
		public void setOnlineTime(long onlineTime) {
			this.onlineTime = onlineTime;
		}
		/**
		 * roleId and roleName are declared among the other fields, but their accessors sit at the
		 * end of the class.
		 */
		public String getRoleId() {
			return roleId;
		}
		public void setRoleId(String roleId) {
			this.roleId = roleId;
		}
		public String getRoleName() {
			return roleName;
		}
		public void setRoleName(String roleName) {
			this.roleName = roleName;
		}
}
