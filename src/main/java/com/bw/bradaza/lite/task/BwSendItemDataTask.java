/*
 * Reports an item action to a URL. The action, item, quantity, price, mission id and a
 * true-currency flag or amount are sent along with the server, role, role level and VIP level.
 * performTask builds a GameCommonDataInfo from the role fields, calls BwSendItemDataLite, and
 * returns its int code as a string. onTaskFinished parses the code and passes it with the sender's
 * message to an optional listener.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.remote.BwSendItemDataLite;
import com.bw.bradaza.lite.util.info.GameCommonDataInfo;

public class BwSendItemDataTask extends BwGcBaseTask {
    
    public interface SendItemDataTaskListener{
        public void onFinished(int code,String msgBase);
    }
    
    final SendItemDataTaskListener mTaskListener;
    final BwSendItemDataLite sendItemDataLite;
    
    private String serverId;
    private int roleLevel;
    private int vipLevel;
    private String roleId;
    private String action;
    private String item;
    private long itemNumber;
    private double price;
    private String missionId;
    private int trueCurrency;
    
    /**
     * Unlike the check-in and event tasks, roleId here comes right after serverId and before the
     * two levels; swapping the two String arguments compiles but sends the wrong values.
     */
    public BwSendItemDataTask(Context context,String serverId,String roleId,int roleLevel,int vipLevel,String action,String item,long itemNumber,double price,String missionId,int trueCurrency,SendItemDataTaskListener taskListener) {
        super(context, false);
        mTaskListener = taskListener;
        sendItemDataLite = new BwSendItemDataLite();
        
        this.serverId = serverId;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.roleId = roleId;
        this.action = action;
        this.item = item;
        this.itemNumber = itemNumber;
        this.price = price;
        this.missionId = missionId;
        this.trueCurrency = trueCurrency;
    }

    @Override
    protected String performTask(String... params) {
        // params[0] must hold the URL; an empty array throws outside the try block.
        String dataUrl = params[0];
        GameCommonDataInfo gameCommonDataInfo = new GameCommonDataInfo();
        gameCommonDataInfo.serverId = this.serverId;
        gameCommonDataInfo.roleLevel = this.roleLevel;
        gameCommonDataInfo.vipLevel = this.vipLevel;
        gameCommonDataInfo.roleId = this.roleId;
        
        // Remains -1 if sendItemData throws, because the exception is printed and swallowed.
        int retCode = -1;
        try {
            // itemNumber and price keep their long and double types all the way to the sender;
            // only the role fields are bundled.
            retCode = sendItemDataLite.sendItemData(dataUrl, action, item, itemNumber,price, missionId,trueCurrency, gameCommonDataInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(retCode);
    }

    @Override
    protected void onTaskFinished(String answer) {
        // The message is read from the same sender field used in performTask; without a listener
        // the outcome is discarded.
        if(mTaskListener != null)
            mTaskListener.onFinished(Integer.valueOf(answer), sendItemDataLite.getMsgBase());

    }

}
