/*
 * Sends a player's check-in record, a label and a day count, to a URL, together with the server
 * id, role id, role level and VIP level. performTask copies the role fields into a
 * GameCommonDataInfo and hands it to a BwSendCheckInDataLite that lives as long as the task. The
 * sender's int result is returned as a decimal string. onTaskFinished parses that string and
 * passes the code and the sender's message to the optional listener.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.remote.BwSendCheckInDataLite;
import com.bw.bradaza.lite.util.info.GameCommonDataInfo;

public class BwSendCheckInDataTask extends BwGcBaseTask {
    public interface SendCheckInDataTaskListener{
        public void onFinished(int code,String msgBase);
    }
    final SendCheckInDataTaskListener mTaskListener;
    /**
     * This is a field rather than a local so that onTaskFinished can read getMsgBase from the same
     * instance that did the send.
     */
    final BwSendCheckInDataLite sendCheckInDataLite;

    private String serverId;
    private int roleLevel;
    private int vipLevel;
    private String checkLabel;
    private int checkDays;
    private String roleId;

    public BwSendCheckInDataTask(Context context,String serverId,int roleLevel,int vipLevel,String checkLabel,int checkDays,String roleId,SendCheckInDataTaskListener taskListener) {
        super(context, false);
        mTaskListener = taskListener;
        sendCheckInDataLite = new BwSendCheckInDataLite();

        this.serverId = serverId;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.checkLabel = checkLabel;
        this.checkDays = checkDays;
        this.roleId = roleId;
    }

    @Override
    protected String performTask(String... params) {
        // The target URL must be the first parameter; an empty params array throws here, before
        // the try block is reached.
        String dataUrl = params[0];
        GameCommonDataInfo gameCommonDataInfo = new GameCommonDataInfo();
        gameCommonDataInfo.serverId = this.serverId;
        gameCommonDataInfo.roleLevel = this.roleLevel;
        gameCommonDataInfo.vipLevel = this.vipLevel;
        gameCommonDataInfo.roleId = this.roleId;
        // Stays -1 when sendCheckInData throws, because the exception is only printed, so the
        // listener sees -1 for any failure inside the send.
        int retCode = -1;
        try {
            retCode = sendCheckInDataLite.sendCheckInData(dataUrl,checkLabel,checkDays,gameCommonDataInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(retCode);
    }

    @Override
    protected void onTaskFinished(String answer) {
        // With a null listener the result is dropped; Integer.valueOf needs a decimal string such
        // as "-1" or "200".
        if(mTaskListener != null)
            mTaskListener.onFinished(Integer.valueOf(answer),sendCheckInDataLite.getMsgBase());

    }

}
