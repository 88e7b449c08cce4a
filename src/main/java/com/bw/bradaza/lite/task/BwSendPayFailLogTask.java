/*
 * Sends a PayFailLog object through BwSendPayFailLogLite and reports the int result. performTask
 * returns the result as a string. onTaskFinished parses it and passes it, with the sender's
 * message, to an optional listener.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.remote.BwSendPayFailLogLite;
import com.bw.bradaza.lite.util.info.PayFailLog;

public class BwSendPayFailLogTask extends BwGcBaseTask{
    
    public interface SendPayFailLogTaskListener{
        public void onFinished(int code,String msgBase);
    }
    
    final SendPayFailLogTaskListener mTaskListener;
    final BwSendPayFailLogLite sendLogLite;
    
    private PayFailLog bwPayFailLogInfo;
    public BwSendPayFailLogTask(Context context,PayFailLog log,SendPayFailLogTaskListener taskListener) {
        super(context, false);
        mTaskListener = taskListener;
        sendLogLite = new BwSendPayFailLogLite();
        this.bwPayFailLogInfo = log;
    }

    @Override
    protected String performTask(String... params) {
        // This task reads no parameters, so any params passed in are ignored; -1 is kept whenever
        // sendPayFailLog throws.
        int retCode = -1;
        try {
            retCode = sendLogLite.sendPayFailLog(bwPayFailLogInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(retCode);
    }

    @Override
    protected void onTaskFinished(String answer) {
        // getMsgBase is read from the same sender instance that performed the send; a null
        // listener drops the result.
        if(mTaskListener != null)
            mTaskListener.onFinished(Integer.valueOf(answer), sendLogLite.getMsgBase());
    }

}
