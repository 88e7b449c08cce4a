package com.bw.bradaza.lite.util.info;

/**
 * Role fields shared by the game data reports.
 */
public class GameCommonDataInfo {
	/**
	 * roleLevel and vipLevel are 0 until set.
	 */
	public String serverId;
	public int roleLevel;
	public int vipLevel;
	public String roleId;
}
