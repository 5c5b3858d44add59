package com.calteria.statusdp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Test helper: sets the active network and sends the connectivity broadcast that the app's
 * ConnectivityManager listens for. Callers run the main looper afterwards.
 */
public final class TestNetwork {

    private TestNetwork() {
    }

    public static void change(Context context, boolean connected) {
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detailed and plain states are set together so both report the same connection. The
        // type is Wi-Fi, subtype 0, marked available.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Sending only queues the broadcast. Receivers run once the main looper runs.
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
