/*
 * Sends a game event, given as an id, a type and a free-form data string, to a URL, along with the
 * server, role, role level and VIP level. performTask puts the role fields into a
 * GameCommonDataInfo, passes the event fields separately to a BwSendEventDataLite, and returns its
 * int code as a string. onTaskFinished parses that code and gives it, with the sender's message,
 * to an optional listener.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.remote.BwSendEventDataLite;
import com.bw.bradaza.lite.util.info.GameCommonDataInfo;

public class BwSendEventDataTask extends BwGcBaseTask {
    
    public interface SendEventDataTaskListener{
        public void onFinished(int code,String msgBase);
    }
    
    final SendEventDataTaskListener mTaskListener;
    final BwSendEventDataLite sendEventDataLite;
    
    private String serverId;
    private int roleLevel;
    private int vipLevel;
    private String eventId;
    private String eventType;
    private String roleId;
    private String eventData;
    
    /**
     * Parameter order is serverId, role level, VIP level, event id, event type, roleId, event
     * data; roleId comes after the event fields, not beside serverId.
     */
    public BwSendEventDataTask(Context context,String serverId,int roleLevel,int vipLevel,String eventId,String eventType,String roleId,String eventData,SendEventDataTaskListener taskListener) {
        super(context, false);
        mTaskListener = taskListener;
        sendEventDataLite = new BwSendEventDataLite();
        
        this.serverId = serverId;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.eventId = eventId;
        this.eventType = eventType;
        this.roleId = roleId;
        this.eventData = eventData;
    }

    @Override
    protected String performTask(String... params) {
        // The URL must be params[0]; calling with no parameters throws before the try block.
        String dataUrl = params[0];
        // Only the four shared role fields go into GameCommonDataInfo; eventId, eventType and
        // eventData are passed to sendEventData as their own arguments.
        GameCommonDataInfo gameCommonDataInfo = new GameCommonDataInfo();
        gameCommonDataInfo.serverId = this.serverId;
        gameCommonDataInfo.roleLevel = this.roleLevel;
        gameCommonDataInfo.vipLevel = this.vipLevel;
        gameCommonDataInfo.roleId = this.roleId;
        
        // -1 is what the listener gets when sendEventData throws, since the exception is printed
        // and not rethrown.
        int retCode = -1;
        try {
            retCode = sendEventDataLite.sendEventData(dataUrl, eventId, eventType, eventData, gameCommonDataInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(retCode);
    }

    @Override
    protected void onTaskFinished(String answer) {
        // Integer.valueOf turns the string back into the code, for example "-1" to -1; a null
        // listener means nothing is reported.
        if(mTaskListener != null)
            mTaskListener.onFinished(Integer.valueOf(answer), sendEventDataLite.getMsgBase());

    }

}
