/*
 * Reports a virtual-currency change to a URL, sending an amount and a reason with the server,
 * role, role level and VIP level. performTask puts the role fields in a GameCommonDataInfo, calls
 * BwSendVCDataLite, and returns its int code as a string. onTaskFinished parses that code and
 * reports it with the sender's message to an optional listener.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.remote.BwSendVCDataLite;
import com.bw.bradaza.lite.util.info.GameCommonDataInfo;

public class BwSendVCDataTask extends BwGcBaseTask {

    public interface SendVCDataTaskListener{
        public void onFinished(int code,String msgBase);
    }

    final SendVCDataTaskListener mTaskListener;
    final BwSendVCDataLite sendVCDataLite;

    private String serverId;
    private int roleLevel;
    private int vipLevel;
    private String roleId;
    private long currencyAmount;
    private String reason;

    /**
     * currencyAmount is a long, and roleId sits between serverId and the levels; both leading
     * Strings must be given in this order.
     */
    public BwSendVCDataTask(Context context,String serverId,String roleId,int roleLevel,int vipLevel,long currencyAmount,String reason,SendVCDataTaskListener taskListener) {
        super(context, false);
        mTaskListener = taskListener;
        sendVCDataLite = new BwSendVCDataLite();

        this.serverId = serverId;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.roleId = roleId;
        this.currencyAmount = currencyAmount;
        this.reason = reason;
    }

    @Override
    protected String performTask(String... params) {
        // params[0] must be the URL; an empty array throws before the try block.
        String dataUrl = params[0];
        GameCommonDataInfo gameCommonDataInfo = new GameCommonDataInfo();
        gameCommonDataInfo.serverId = this.serverId;
        gameCommonDataInfo.roleLevel = this.roleLevel;
        gameCommonDataInfo.vipLevel = this.vipLevel;
        gameCommonDataInfo.roleId = this.roleId;

        // Any exception from sendVCData is printed and leaves this -1 as the reported code.
        int retCode = -1;
        try {
            retCode = sendVCDataLite.sendVCData(dataUrl, currencyAmount, reason, gameCommonDataInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(retCode);
    }

    @Override
    protected void onTaskFinished(String answer) {
        // The code goes back from string to int here; with no listener the outcome is lost.
        if(mTaskListener != null)
            mTaskListener.onFinished(Integer.valueOf(answer), sendVCDataLite.getMsgBase());

    }

}
