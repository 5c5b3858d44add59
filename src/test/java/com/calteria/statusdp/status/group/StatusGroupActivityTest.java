/*
 * Tests the status groups screen, with one list of featured groups and one of all groups, filled
 * from Realm at once and replaced from the API server when its group version changes. open builds
 * the activity with a title extra; launch also switches the network on, after which waitForSync
 * polls the activity's StatusGroupViewModel until isInSync. Titles are read by scrolling each
 * position into view, since the RecyclerView only binds rows that are laid out. Expected names
 * come from the data file, sorted by name as the lists are. The last test sends image loads
 * through a recording proxy to check which density folder the image paths use.
 */
package com.calteria.statusdp.status.group;

import static com.calteria.statusdp.status.StatusTestSupport.cleanState;
import static com.calteria.statusdp.status.StatusTestSupport.data;
import static com.calteria.statusdp.status.StatusTestSupport.idle;
import static com.calteria.statusdp.status.StatusTestSupport.network;
import static com.calteria.statusdp.status.StatusTestSupport.server;
import static com.calteria.statusdp.status.StatusTestSupport.statusIds;
import static com.calteria.statusdp.status.StatusTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.R;
import com.calteria.statusdp.status.StatusActivity;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import io.realm.Realm;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StatusGroupActivityTest {

    private Realm realm;
    private ActivityController<StatusGroupActivity> controller;
    private StatusGroupActivity activity;

    @Before
    public void setUp() throws Exception {
        cleanState();
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        realm.close();
    }

    /**
     * Renames the stored group 1 to a name only the local store has, which shows whether the
     * server's answer replaced the rows.
     */
    private void renameGroupOne(final String name) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(StatusGroup.class).equalTo("id", 1).findFirst().setName(name);
            }
        });
    }

    private void open() {
        controller = Robolectric.buildActivity(StatusGroupActivity.class,
                new Intent().putExtra("title", "Groups")).setup();
        activity = controller.get();
        idle();
    }

    private void launch() {
        open();
        network(true);
    }

    private void waitForSync() throws Exception {
        waitFor("the group sync", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // ViewModelProviders.of(activity) returns the instance scoped to the activity, the
                // same one the screen uses, not a new view model.
                return ViewModelProviders.of(activity).get(StatusGroupViewModel.class).isInSync();
            }
        });
    }

    private RecyclerView list(int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    private List<String> titles(int id) {
        RecyclerView list = list(id);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position and draining the looper lays that row out, so
            // findViewHolderForAdapterPosition does not return null for rows further down.
            list.scrollToPosition(i);
            idle();
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    /** The server's groups by name, all or the featured ones. */
    private List<String> serverGroups(boolean featuredOnly) throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonElement group : data().getAsJsonArray("status_groups")) {
            // featuredOnly keeps groups with is_featured 1; sorting the names matches the order of
            // the lists.
            if (!featuredOnly || group.getAsJsonObject().get("is_featured").getAsInt() == 1) {
                names.add(group.getAsJsonObject().get("name").getAsString());
            }
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void showsTheFeaturedRowAndAllGroupsAndSyncsANewVersion() throws Exception {
        renameGroupOne("Zz local");
        // Opened without the network, so the first assert sees only what Realm held.
        open();
        assertTrue("the stored groups show at once", titles(R.id.rvNormal).contains("Zz local"));

        // Once online and synced, the version preference is "1" and both lists match the data
        // file, so the local name has been replaced.
        network(true);
        waitForSync();
        idle();

        assertEquals("1", Prefs.getPreferences().getString("StatusGroupVersion", null));
        assertEquals(serverGroups(false), titles(R.id.rvNormal));
        assertEquals(serverGroups(true), titles(R.id.rvFeatured));
    }

    @Test
    public void anUnchangedVersionKeepsTheStoredGroups() throws Exception {
        // With the version preset to the server's, the sync keeps the stored rows: the local name
        // stays and the list still has its 40 groups.
        Prefs.getPreferences().edit().putString("StatusGroupVersion", "1").apply();
        renameGroupOne("Zz local");
        launch();

        waitForSync();
        idle();

        assertTrue(titles(R.id.rvNormal).contains("Zz local"));
        assertEquals(40, list(R.id.rvNormal).getAdapter().getItemCount());
    }

    @Test
    public void aGroupTapOpensItsStatuses() throws Exception {
        launch();
        waitForSync();
        idle();

        RecyclerView normal = list(R.id.rvNormal);
        // The row is found by its title, so the position follows the sorted order, not a fixed
        // index.
        int attitude = titles(R.id.rvNormal).indexOf("Attitude");
        normal.findViewHolderForAdapterPosition(attitude).itemView.findViewById(R.id.flItem).performClick();

        // getNextStartedActivity returns the intent the tap sent without running it, so its extras
        // can be checked and the same intent used to build a real StatusActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("mode", 0));
        assertEquals("Attitude", intent.getStringExtra("title"));
        assertEquals("", intent.getStringExtra("filterTagIds"));
        assertEquals("17", intent.getStringExtra("tagIds"));

        final StatusActivity statuses = Robolectric.buildActivity(StatusActivity.class, intent).setup().get();
        network(true);
        // statusIds counts the server's statuses carrying tag 17 with no filter; the wait ends
        // when the opened list holds that many rows.
        final int expected = statusIds("17", null, 0).size();
        assertTrue(expected > 0);
        waitFor("the group's statuses", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) statuses.findViewById(R.id.rvPosts)).getAdapter().getItemCount() == expected;
            }
        });
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theListAsksForGroupImagesInTheScreenDensity() throws Exception {
        // Synchronized because the recorder's handler threads add paths while the test thread
        // reads them.
        final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        // Counts finished answers; compared with the size of asked it tells when no request is
        // still open.
        final AtomicInteger answered = new AtomicInteger();
        final int serverPort = server().getPort();
        // A proxy in front of the server stand-in that notes each image path.
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Each path is recorded, then fetched from the API server's port with NO_PROXY, so the
        // forward does not loop back into this recorder, and its code and body are copied back.
        recorder.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath();
                asked.add(path);
                HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + serverPort + path)
                        .openConnection(Proxy.NO_PROXY);
                int code = connection.getResponseCode();
                // Codes of 400 and above are read from the error stream, because getInputStream
                // throws for them.
                byte[] body = readAll(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                exchange.sendResponseHeaders(code, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
                // Incremented only after the body is written, so answered trails asked while a
                // response is still going out.
                answered.incrementAndGet();
            }
        });
        recorder.start();
        // Glide is reset before and after the proxy change, so this test's image loads start from
        // a fresh Glide.
        Glide.tearDown();
        // Image requests now go through the recorder; the finally block sets the port back to the
        // API server's.
        System.setProperty("http.proxyPort", String.valueOf(recorder.getAddress().getPort()));
        try {
            launch();
            waitForSync();
            waitFor("the group images", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Both kinds of path must appear: one under the xhdpi folder and one under
                    // source.
                    return asked.contains("/profiles/status/groups/xhdpi/11.jTRyIP.jpg")
                            && asked.contains("/profiles/status/groups/source/1.Zr0RyC.jpg");
                }
            });
            // Glide is shut down below: let the images in flight arrive first.
            waitFor("the images in flight", new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Takes the count, waits 300 ms, and succeeds only when every request seen has
                    // been answered and no new one came in meanwhile.
                    int count = asked.size();
                    Thread.sleep(300);
                    return answered.get() == count && asked.size() == count;
                }
            });
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(serverPort));
            Glide.tearDown();
            recorder.stop(0);
        }
        // Every image request must use the xhdpi folder set by the @Config qualifier, or the
        // source folder.
        for (String path : asked) {
            assertTrue(path, path.contains("/xhdpi/") || path.contains("/source/"));
        }
    }

    /**
     * try-with-resources closes the stream once readAllBytes has drained it.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
