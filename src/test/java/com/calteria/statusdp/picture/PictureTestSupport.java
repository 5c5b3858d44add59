package com.calteria.statusdp.picture;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calteria.statusdp.TestNetwork;
import com.calteria.statusdp.Analytics;
import com.calteria.statusdp.AppData;
import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.ad.AdManager;
import com.calteria.statusdp.api.ApiClient;
import com.calteria.statusdp.setting.Setting;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import io.realm.Realm;
import org.robolectric.RuntimeEnvironment;

/**
 * What the picture screen tests share: the API server stand-in, a clean store and preferences for
 * each test, the network coming and going, and waiting for the app's background work.
 */
public final class PictureTestSupport {

    /**
     * Shared by every test in the run: server() starts it lazily, and restartServer() replaces it.
     */
    private static ApiServer server;

    private PictureTestSupport() {
    }

    /** Starts the server stand-in once per run and points the app at it (again, as other tests may not). */
    private static ApiServer server() throws IOException {
        if (server == null) {
            server = ApiServer.start();
        }
        return server.useForApp();
    }

    /** Stops the server, so that calls fail until restartServer(). */
    public static void stopServer() {
        // Needs reset() to have run first; until then server is null and this throws
        // NullPointerException.
        server.stop();
    }

    /** A new server on the same port: the app's base URL still holds, its tokens are unknown. */
    public static void restartServer() throws IOException {
        // Uses the old server's port, so server must already be set, as in stopServer().
        server = ApiServer.start(server.getPort()).useForApp();
    }

    /** A fresh seeded store, empty preferences and new singletons, so each test starts alike. */
    public static void reset() throws IOException {
        // Runs first, so the server exists before any later step or test reaches it.
        server();
        // commit() writes synchronously, so the cleared preferences are seen by the very next
        // read.
        Prefs.getPreferences().edit().clear().commit();
        // Realm refuses to delete a file that still has open instances, so every test must close
        // its own instances in tearDown.
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        ApiClient.reset();
        AdManager.clearInstance();
        Analytics.clearInstance();
        AppData.resetEventBus();
        AppData.saveSettings(Setting.getDefaultSettings());
    }

    /** Sets the active network and sends the broadcast that the screens listen for. */
    public static void network(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        TestNetwork.change(context, connected);
        // Delivers the connectivity broadcast before the caller acts on the new state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network and store work land there). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The limit is 15 s of wall time; idle() runs only what is due now and never moves the
        // looper clock, so delayed posts never run here.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles before checking, so even a condition that already holds gets one pass of
            // posted work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail() throws, so the loop never runs past the deadline.
                fail("timed out waiting for " + what);
            }
            try {
                // Gives background threads time to post their results before the next pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets work that may still come in arrive, for checks that nothing more happens. */
    public static void settle() {
        // About 30 × 10 ms = 300 ms plus the idle passes; a check that nothing more happens only
        // covers this window.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lays the list out at a phone's size, so that its rows exist and can be tapped. */
    public static void layout(RecyclerView list) {
        // Fixed at 1080 × 1800 pixels exactly, whatever display the test runs with.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
    }

    /** The row at a position, scrolled into view first. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // fail() throws, so holder is non-null below; positions past the adapter or not bound
        // after layout end here.
        if (holder == null) {
            fail("no row at " + position);
        }
        return holder.itemView;
    }
}
