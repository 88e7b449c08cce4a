/*
 * Serves as the base for game-event requests. It stores only a role id, role level, server id and
 * VIP level. Its other getters are computed on every call: the device id, model, OS, resolution,
 * network and operator come from SDKHelper, the user id comes from GcUserInfo, and the time comes
 * from the system clock. As a result, these values reflect the moment the request is read, not the
 * moment it is built.
 */
package com.bw.bradaza.lite.model;

import com.bw.bradaza.lite.util.SDKHelper;
import com.bw.bradaza.stub.pojo.GcUserInfo;

public class CommnGameDataReq  extends CommnReq{
	private String roleId;
	private  int roleLevel;
	private  String serverId;
	private int vipLevel;
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

    /**
     * Returns a fixed constant; no setter or field can change it.
     */
    public String getPlatType() {
        return "2";
    }

    public String getDeviceId() {
        return SDKHelper.getDeviceId();
    }

    public String getBrandType() {
        return SDKHelper.getModel();
    }

    public String getOsVersion() {
        return SDKHelper.getOsAndVersion();
    }

    /**
     * This reads System.currentTimeMillis() each time it is called, so two reads of the same
     * request return different times.
     */
    public long getOptime_client() {
        return System.currentTimeMillis();
    }

    public String getResolution() {
        return SDKHelper.getResolution();
    }

    public String getNetenvir() {
        return SDKHelper.getNetwork();
    }

    public String getTeleComoper() {
        return SDKHelper.getOperator();
    }
    
    
    /**
     * This returns the same roleLevel field as getRoleLevel, so setRoleLevel changes both methods.
     */
    public int getUserLevel(){
    	return roleLevel;
    }
    
	public int getRoleLevel() {
		return roleLevel;
	}
	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}
	public int getVipLevel() {
		return vipLevel;
	}
	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}
	
	/**
	 * There is no userId field; the value comes from the static GcUserInfo on each call.
	 */
	public String getUserId(){
    	return GcUserInfo.getGcOpenId();
    }
	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
}
