package com.vallalia.sight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps isWifi in step with the active network. init reads the current state once and registers
 * an instance for connectivity changes on the application context; the manifest may register it
 * too.
 */
public class NetConnChangeReceiver extends BroadcastReceiver {

    public static boolean inited = false;

    public static boolean isWifi = false;

    public static synchronized void init(Context context) {
        if (inited) {
            return;
        }
        update(context);
        context.getApplicationContext().registerReceiver(new NetConnChangeReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        inited = true;
    }

    private static void update(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        isWifi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            update(context);
        }
    }
}
