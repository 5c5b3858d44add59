/*
 * Turns each connectivity broadcast into one yes/no call on the listener given at construction,
 * reading the active network from the system service at that moment.
 */
package com.calteria.statusdp.common.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

/**
 * Registered by ConnectivityManager; tells its listener whether the active network is connected
 * each time connectivity changes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final ConnectivityListener listener;

    public ConnectivityReceiver(ConnectivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service or no active network gives false, and so does a network that exists but is
        // not connected.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        listener.onConnectivityChanged(network != null && network.isConnected());
    }
}
