/*
 * Holds the logged-in user's session data in static fields that login, upload and data-report code
 * read and write directly. Most values exist only in memory and reset when the process restarts.
 * The open id is also written to SharedPreferences, stored under a file and key derived from the
 * game id. getGcOpenId falls back to that saved copy when the field is empty. That fallback needs
 * GcSdkLite to already have its context and game id.
 */
package com.bw.bradaza.stub.pojo;

import android.content.Context;
import android.content.SharedPreferences;

import com.bw.bradaza.lite.GcSdkLite;

public class GcUserInfo {
	/** 登录成功后游戏唯一账号名 */
	private static String gcUserName;
	private static String gcOpenId;
	private static String channelUserName;
	private static String channelUserId;
	/**
	 * Defaults to "0" so server-id reports have a value before the game sets one.
	 */
	private static String gameServerId = "0";
	/** 用户等级 */
	private static int userLevel = 0;

	/** 角色vip级别 */
	private static int vipLevel = 0;

	/** 角色Id */
	private static String roleId;
	/** 角色名称 */
	private static String roleName;

	public static String getGcUserName() {
		return gcUserName;
	}

	public static void setGcUserName(String gcUserNameSet) {
		gcUserName = gcUserNameSet;
	}

	public static String getGcOpenId() {
		// Both null and "" count as missing, so a blank in-memory id falls through to the saved
		// value.
		if (gcOpenId == null || gcOpenId.length() == 0) {
			SharedPreferences sdk_prefs = GcSdkLite.getInstance().getContext().getSharedPreferences(GcSdkLite.getInstance().getGameId()+"gcOpenIdtemp", 
					Context.MODE_PRIVATE);
						
			// Returns "" if nothing was ever saved.
			return sdk_prefs.getString("gcOpenIdtemp", "");
		} else {
			return gcOpenId;
		}
	}

	/**
	 * The value is persisted before the field is set, so a later process can recover it through
	 * getGcOpenId.
	 */
	public static void setGcOpenId(String gcOpenIdSet) {
				SharedPreferences sdk_prefs = GcSdkLite.getInstance().getContext()
						.getSharedPreferences(GcSdkLite.getInstance().getGameId()+"gcOpenIdtemp", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sdk_prefs.edit();

				edit.putString("gcOpenIdtemp", gcOpenIdSet);
				// commit writes synchronously, so the value is on disk when this method returns.
				edit.commit();
		
		gcOpenId = gcOpenIdSet;
	}

	public static String getChannelUserName() {
		return channelUserName;
	}

	public static void setChannelUserName(String channelUserNameSet) {
		channelUserName = channelUserNameSet;
	}

	public static String getChannelUserId() {
		return channelUserId;
	}

	public static void setChannelUserId(String channelUserIdSet) {
		channelUserId = channelUserIdSet;
	}

	public static String getGameServerId() {
		return gameServerId;
	}

	public static void setGameServerId(String gameServerIdSet) {
		gameServerId = gameServerIdSet;
	}

	public static int getUserLevel() {
		return userLevel;
	}

	public static void setUserLevel(int userLevelSet) {
		userLevel = userLevelSet;
	}

	public static int getVipLevel() {
		return vipLevel;
	}

	public static void setVipLevel(int vipLevelSet) {
		vipLevel = vipLevelSet;
	}

	public static String getRoleId() {
		return roleId;
	}

	public static void setRoleId(String roleIdSet) {
		roleId = roleIdSet;
	}

	public static String getRoleName() {
		return roleName;
	}

	public static void setRoleName(String roleNameSet) {
		roleName = roleNameSet;
	}

	
}
