/*
 * Lets observers learn when the network connection changes. The singleton gets the system
 * connectivity service. On API 24 and above it also registers a NetworkReceiver for
 * connectivity-change broadcasts. Each broadcast calls notifyNetworkChanged, which marks the
 * Observable as changed and sends the current connected flag, as a Boolean, to every observer.
 */
package com.branovo.hysteria_android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.branovo.hysteria_android.MainApp;

import java.util.Observable;

/**
 * 监听网络变化的类
 */

public class NetworkManager extends Observable {
    private static NetworkManager networkManager=null;
    private ConnectivityManager manager=null;



    private NetworkManager(){
        Context context=MainApp.getContext();
        manager= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Below API 24 no receiver is registered here, so observers are told only when something
        // calls notifyNetworkChanged directly.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            BroadcastReceiver receiver=new NetworkReceiver();
            context.registerReceiver(receiver,new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    public synchronized static NetworkManager getInstance(){
        if (networkManager==null){
            networkManager=new NetworkManager();
        }
        return networkManager;
    }

    public boolean isNetworkConnected(){
        NetworkInfo networkInfo=manager.getActiveNetworkInfo();
        return networkInfo!=null&&networkInfo.isConnectedOrConnecting();
    }

    public void notifyNetworkChanged(){
        // setChanged must come first; without it, notifyObservers sends nothing.
        setChanged();
        notifyObservers(isNetworkConnected());
    }
}
