/*
 * Registers a receiver for CONNECTIVITY_ACTION broadcasts while the given lifecycle is resumed and
 * unregisters it on pause. The receiver is built around the supplied listener. The constructor
 * adds this object as a lifecycle observer, so the register and unregister calls follow resume and
 * pause.
 */
package com.calteria.statusdp.common.connectivity;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.IntentFilter;

public class ConnectivityManager implements LifecycleObserver {
    private final Context context;
    private final ConnectivityReceiver receiver;

    public ConnectivityManager(Context context, Lifecycle lifecycle, ConnectivityListener listener) {
        this.context = context;
        this.receiver = new ConnectivityReceiver(listener);
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void unregisterConnectivityReceiver() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this relies on an earlier ON_RESUME having registered it.
        context.unregisterReceiver(receiver);
    }
}
