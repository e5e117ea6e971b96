/*
 * Forwards each connectivity broadcast to the NetworkManager singleton, which checks the
 * connection again and notifies its observers.
 */
package com.branovo.hysteria_android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 网络状态变化广播接收器
 */

public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NetworkReceiver","network changed");
        NetworkManager.getInstance().notifyNetworkChanged();
    }
}
