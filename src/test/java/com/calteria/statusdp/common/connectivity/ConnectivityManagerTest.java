/*
 * Checks that ConnectivityManager passes network changes to its listener only while the given
 * lifecycle is resumed. The test owns a LifecycleRegistry and moves it by hand through start,
 * resume and pause. After each simulated change through TestNetwork it idles the main looper, so
 * anything the change posted runs before the assert.
 */
package com.calteria.statusdp.common.connectivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.calteria.statusdp.TestNetwork;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Boolean> told = new ArrayList<>();

    private void networkChanges(boolean connected) {
        TestNetwork.change(context, connected);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tellsTheListenerWhileResumedOnly() {
        // The one-slot array lets the anonymous owner return a registry that is built after it,
        // because the registry's constructor needs the owner.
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

        // The registry has not started yet, so this change must not reach the listener.
        networkChanges(true);
        assertEquals("nothing before the lifecycle resumes", 0, told.size());

        registry[0].handleLifecycleEvent(Lifecycle.Event.ON_START);
        registry[0].handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        networkChanges(false);
        networkChanges(true);
        assertEquals("[false, true]", told.toString());

        // After the pause, the change is dropped and the count stays at the two from the resumed
        // phase.
        registry[0].handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        networkChanges(false);
        assertEquals("nothing after the pause", 2, told.size());
    }
}
