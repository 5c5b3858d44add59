package com.calteria.statusdp.common.connectivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Boolean> told = new ArrayList<>();

    private void networkChanges(boolean connected) {
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tellsTheListenerWhileResumedOnly() {
        final LifecycleRegistry[] registry = new LifecycleRegistry[1];
        LifecycleOwner owner = new LifecycleOwner() {
            @Override
            public Lifecycle getLifecycle() {
                return registry[0];
            }
        };
        registry[0] = new LifecycleRegistry(owner);
        new ConnectivityManager(context, registry[0], new ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean isConnected) {
                told.add(isConnected);
            }
        });

        networkChanges(true);
        assertEquals("nothing before the lifecycle resumes", 0, told.size());

        registry[0].handleLifecycleEvent(Lifecycle.Event.ON_START);
        registry[0].handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        networkChanges(false);
        networkChanges(true);
        assertEquals("[false, true]", told.toString());

        registry[0].handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        networkChanges(false);
        assertEquals("nothing after the pause", 2, told.size());
    }
}
