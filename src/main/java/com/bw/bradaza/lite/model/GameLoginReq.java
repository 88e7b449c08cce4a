/*
 * Carries a game-login request made up of caller-set channel user, device, IP, channel type and
 * server version strings. It also has a map of extra key-value pairs, on top of the shared
 * CommnReq values. Its getDeviceId returns the stored field and is unrelated to SDKHelper.
 */
package com.bw.bradaza.lite.model;

import java.util.HashMap;
import java.util.Map;

public class GameLoginReq extends CommnReq {
    private String channelUserId;
    private String deviceId;
    private String ip;
    private String channelType;
    private String channelServerVersion;
    /**
     * The field is final, so the map object itself is never replaced. setExtra refills it in
     * place.
     */
    private final HashMap<String, String> extra = new HashMap<String, String>();

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelServerVersion() {
        return channelServerVersion;
    }

    public void setChannelServerVersion(String channelServerVersion) {
        this.channelServerVersion = channelServerVersion;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes go straight into this
     * request.
     */
    public HashMap<String, String> getExtra() {
        return extra;
    }

    /**
     * The map is cleared first, so a null argument leaves it empty. For example, setExtra({a=1})
     * followed by setExtra(null) leaves the map with no entries.
     */
    public void setExtra(Map<String, String> theExtInfo) {
         extra.clear();
        if (theExtInfo != null) {
            extra.putAll(theExtInfo);
        }
    }
}
