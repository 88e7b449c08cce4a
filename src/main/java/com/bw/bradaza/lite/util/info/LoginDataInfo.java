package com.bw.bradaza.lite.util.info;

/**
 * Fields of the login behaviour report (register, login or logout of an account).
 */
public class LoginDataInfo {
	/**
	 * Public fields with no checks; logType tells whether a register, login or logout is recorded.
	 */
	public String gameId;
	public String channelId;
	public String platType;
	public String gameServerId;
	public String deviceId;
	public String userId;
	public String osVersion;
	public String netEnvir;
	public String telecomOper;
	public int userLevel;
	public int vipLevel;
	public long opTimeClient;
	public String logType;
	public String resolution;
	public String brandType;
	public String accountType;
	public long onlineTime;
	public String roleId;
	public String roleName;
}
