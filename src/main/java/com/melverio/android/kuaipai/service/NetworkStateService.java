/*
 * A started service that listens for connectivity broadcasts and starts VideosService whenever an
 * active, connected network is reported. The receiver is registered in onCreate and removed in
 * onDestroy, so it listens for exactly as long as the service lives.
 */
package com.melverio.android.kuaipai.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.melverio.android.kuaipai.utils.LogUtils;

/**
 * 监听网络状态: each time the network comes up, VideosService reports the clips the server has not
 * heard of and, on Wi-Fi, uploads the ones not uploaded.
 */
public class NetworkStateService extends Service {

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Broadcasts also come when the network drops. Then there is no active network, or it
            // is not connected, and nothing is started.
            if (info != null && info.isConnected()) {
                LogUtils.d("网络已连接 : " + info.getTypeName());
                startService(new Intent(context, VideosService.class));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service runs only when started.
        return null;
    }
}
