/*
 * Reports a mission event to a URL. The mission id, action, reason, pay amount and currency type
 * are sent along with the server, role, role level and VIP level. performTask bundles the role
 * fields in a GameCommonDataInfo, calls BwSendMissionDataLite, and returns its int result as a
 * string. onTaskFinished parses the result and hands it and the sender's message to an optional
 * listener.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.remote.BwSendMissionDataLite;
import com.bw.bradaza.lite.util.info.GameCommonDataInfo;

public class BwSendMissionDataTask extends BwGcBaseTask {

    public interface SendMissionDataTaskListener{
        public void onFinished(int code,String msgBase);
    }

    final SendMissionDataTaskListener mTaskListener;
    final BwSendMissionDataLite sendMissionDataLite;

    private String serverId;
    private int roleLevel;
    private int vipLevel;
    private String roleId;
    private String missionId;
    private String action;
    private String reason;
    private int payMoney;
    private String currencyType;

    /**
     * roleId follows serverId directly, as in the item task; both are Strings, so a swapped call
     * still compiles.
     */
    public BwSendMissionDataTask(Context context,String serverId,String roleId,int roleLevel,int vipLevel,String missionId,String action,String reason,int payMoney,String currencyType,SendMissionDataTaskListener taskListener) {
        super(context, false);
        mTaskListener = taskListener;
        sendMissionDataLite = new BwSendMissionDataLite();

        this.serverId = serverId;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.roleId = roleId;
        this.missionId = missionId;
        this.action = action;
        this.reason = reason;
        this.payMoney = payMoney;
        this.currencyType = currencyType;
    }

    @Override
    protected String performTask(String... params) {
        // The URL is expected as the first parameter; no parameters means an exception before the
        // try block.
        String dataUrl = params[0];
        GameCommonDataInfo gameCommonDataInfo = new GameCommonDataInfo();
        gameCommonDataInfo.serverId = this.serverId;
        gameCommonDataInfo.roleLevel = this.roleLevel;
        gameCommonDataInfo.vipLevel = this.vipLevel;
        gameCommonDataInfo.roleId = this.roleId;

        // When sendMissionData throws, the exception is printed and this -1 is what gets reported.
        int retCode = -1;
        try {
            // payMoney is an int here, so fractional amounts cannot be passed through this task.
            retCode = sendMissionDataLite.sendMissionData(dataUrl, missionId, action, reason, payMoney, currencyType, gameCommonDataInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(retCode);
    }

    @Override
    protected void onTaskFinished(String answer) {
        // A null listener skips reporting; otherwise the code is parsed back from its string form.
        if(mTaskListener != null)
            mTaskListener.onFinished(Integer.valueOf(answer), sendMissionDataLite.getMsgBase());

    }

}
