/*
 * Posts a crash log, given as a JSONObject, to a URL taken from the first task parameter, using a
 * BwSendCrashLogLite. The int result travels as a string from performTask to onTaskFinished, which
 * parses it and reports it with the sender's message to an optional listener.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.remote.BwSendCrashLogLite;

import org.json.JSONObject;

public class BwSendCrashLogTask extends BwGcBaseTask{
    
    public interface SendCrashLogTaskListener{
        public void onFinished(int code,String msgBase);
    }
    
    final SendCrashLogTaskListener mTaskListener;
    final BwSendCrashLogLite sendLogLite;
    
    private JSONObject crashLog;
    public BwSendCrashLogTask(Context context,JSONObject log,SendCrashLogTaskListener taskListener) {
        super(context, false);
        mTaskListener = taskListener;
        this.crashLog = log;
        sendLogLite = new BwSendCrashLogLite();
    }

    @Override
    protected String performTask(String... params) {
        // An empty params array throws here, outside the try block.
        String crashUrl = params[0];
        
        // Any exception from sendCrashLog is printed and swallowed, leaving -1 as the reported
        // code.
        int retCode = -1;
        try {
            retCode = sendLogLite.sendCrashLog(crashUrl, crashLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(retCode);
    }

    @Override
    protected void onTaskFinished(String answer) {
        // The message comes from the same sender field that performTask used; a null listener
        // ignores the result.
        if(mTaskListener != null)
            mTaskListener.onFinished(Integer.valueOf(answer), sendLogLite.getMsgBase());

    }

}
