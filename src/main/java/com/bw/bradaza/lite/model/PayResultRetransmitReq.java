/*
 * Carries the data for resending a payment result: an open id, an order id, product and recharge
 * details, a payInfo JSON object and a channel server version. The shared game and channel values
 * come from CommnReq. All values are caller-set and stored as given.
 */
package com.bw.bradaza.lite.model;

import org.json.JSONObject;

public class PayResultRetransmitReq extends CommnReq {
   private String gcOpenId;
   private String gcOrderId;
   /**
    * The setter stores the JSONObject reference it is given, so later changes to that object show
    * up in this request.
    */
   private JSONObject payInfo;
   private String productId;
   /**
    * Here extra is a single string, unlike the map in GameLoginReq.
    */
   private String extra;
   /**
    * A plain int that defaults to 0. Nothing here limits its range or sign.
    */
   private int rechargeAmount;
   private String channelServerVersion;

    public String getGcOpenId() {
        return gcOpenId;
    }

    public void setGcOpenId(String gcOpenId) {
        this.gcOpenId = gcOpenId;
    }

    public String getGcOrderId() {
        return gcOrderId;
    }

    public void setGcOrderId(String gcOrderId) {
        this.gcOrderId = gcOrderId;
    }

    public JSONObject getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(JSONObject payInfo) {
        this.payInfo = payInfo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }


    public int getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(int rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getChannelServerVersion() {
        return channelServerVersion;
    }

    public void setChannelServerVersion(String channelServerVersion) {
        this.channelServerVersion = channelServerVersion;
    }
}
