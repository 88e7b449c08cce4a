/*
 * Broadcast receiver that, on each delivery, checks whether any network reported by the
 * ConnectivityManager is in the CONNECTED state. It hands that yes or no to the listener given at
 * construction, so the listener hears about disconnections as well as connections.
 */
package com.bw.bradaza.lite.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络变化的广播接受者
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private NetworkChangeListener listener;
    public ConnectionChangeReceiver(NetworkChangeListener listener){
      this.listener = listener;
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service the listener is not called at all for this broadcast.
        if (connectivityManager == null) {
            return;
        }
        // Stays false when the array is empty, so a device reporting no networks counts as
        // disconnected; the loop stops at the first connected entry.
        boolean isConnected = false;
        NetworkInfo[]info = connectivityManager.getAllNetworkInfo();
        for (int i = 0; i < info.length; i++) {
            NetworkInfo.State state=info[i].getState();
            if (NetworkInfo.State.CONNECTED==state){
                isConnected=true;
                break;
            }
        }
        if (isConnected){
            LogUtil.info("------------> Network is ok");
            listener.onFinish(true);
        } else {
            listener.onFinish(false);
        }
    }

    public interface NetworkChangeListener{
        public void onFinish(boolean flag);
    }
}
