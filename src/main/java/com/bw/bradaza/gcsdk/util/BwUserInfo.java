/*
 * Holds one user's identity strings and converts them to and from JSON under keys that match the
 * field names. The JSON constructor reads only the keys that are present, so missing keys keep
 * their empty-string defaults. toString and toJson write all six fields under the same keys, so
 * new BwUserInfo(new JSONObject(info.toString())) rebuilds the same values. The fields are public
 * and can also be reached through plain getters and setters.
 */
package com.bw.bradaza.gcsdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class BwUserInfo {

    /**
     * 用户名
     */
    public String gcUserName = "";

    /**
     * openId
     */
    public String gcOpenId = "";

    /**
     * 用户token
     */
    public String gcToken = "";

    /**
     * 设备ID
     */
    public String deviceId = "";

    /**
     * 昵称
     */
    public String gcNickName = "";


    /**
     * gc账号类型
     */
    public String gcAccountType = "";

    /**
     * Leaves every field as the empty string.
     */
    public BwUserInfo() {
    }

    public BwUserInfo(String gcUserName, String gcOpenId, String gcToken, String deviceId,
                      String gcNickName, String gcAccountType) {

        this.gcUserName = gcUserName;
        this.gcOpenId = gcOpenId;
        this.gcToken = gcToken;
        this.deviceId = deviceId;
        this.gcNickName = gcNickName;
        this.gcAccountType = gcAccountType;
    }

    /**
     * Only JSONException is caught, so a null argument makes jo.has throw out of the constructor.
     * If a getString fails partway, the fields read before it keep their new values and the later
     * ones stay empty.
     */
    public BwUserInfo(JSONObject jo) {
        try {
            if (jo.has("gcUserName")) {
                this.gcUserName = jo.getString("gcUserName");
            }
            if (jo.has("gcOpenId")) {
                this.gcOpenId = jo.getString("gcOpenId");
            }
            if (jo.has("gcToken")) {
                this.gcToken = jo.getString("gcToken");
            }
            if (jo.has("deviceId")) {
                this.deviceId = jo.getString("deviceId");
            }
            if (jo.has("gcNickName")) {
                this.gcNickName = jo.getString("gcNickName");
            }
            if (jo.has("gcAccountType")) {
                this.gcAccountType = jo.getString("gcAccountType");
            }
        } catch (JSONException e) {
            LogUtil.e("BwUserInfo json error");
            e.printStackTrace();
        }

    }

    public String getGcUserName() {
        return gcUserName;
    }

    public void setGcUserName(String gcUserName) {
        this.gcUserName = gcUserName;
    }

    public String getGcOpenId() {
        return gcOpenId;
    }

    public void setGcOpenId(String gcOpenId) {
        this.gcOpenId = gcOpenId;
    }

    public String getGcToken() {
        return gcToken;
    }

    public void setGcToken(String gcToken) {
        this.gcToken = gcToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getGcNickName() {
        return gcNickName;
    }

    public void setGcNickName(String gcNickName) {
        this.gcNickName = gcNickName;
    }

    public String getGcAccountType() {
        return gcAccountType;
    }

    public void setGcAccountType(String gcAccountType) {
        this.gcAccountType = gcAccountType;
    }

    @Override
    public String toString() {
        // Produces the same keys and values as toJson, rendered as text. With Android's org.json,
        // put leaves out a field set to null, and reading the text back leaves that field as an
        // empty string.
        JSONObject jo = new JSONObject();

        try {
            jo.put("gcUserName", gcUserName);
            jo.put("gcOpenId", gcOpenId);
            jo.put("gcToken", gcToken);
            jo.put("deviceId", deviceId);
            jo.put("gcNickName", gcNickName);
            jo.put("gcAccountType", gcAccountType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

    /**
     * Builds a fresh object on each call, so changes made to it do not reach this instance.
     */
    public JSONObject toJson() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("gcUserName", gcUserName);
            jo.put("gcOpenId", gcOpenId);
            jo.put("gcToken", gcToken);
            jo.put("deviceId", deviceId);
            jo.put("gcNickName", gcNickName);
            jo.put("gcAccountType", gcAccountType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }
}
