package com.calteria.statusdp.status;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calteria.statusdp.TestNetwork;
import com.calteria.statusdp.AppData;
import com.calteria.statusdp.Analytics;
import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.ad.AdManager;
import com.calteria.statusdp.api.ApiClient;
import com.calteria.statusdp.setting.Setting;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/** Shared set-up of the status screen tests: the API server stand-in and a clean app state. */
public class StatusTestSupport {

    /**
     * One server for the whole run, shared by every test class; the synchronized getter keeps two
     * threads from starting two servers.
     */
    private static ApiServer server;

    /** Starts the server stand-in once per run. */
    public static synchronized ApiServer server() throws Exception {
        if (server == null) {
            server = ApiServer.start();
        }
        return server;
    }

    /** A fresh store (seeded again), default settings, new client and singletons. */
    public static void cleanState() throws Exception {
        // Points the app at this server again: other tests may have pointed it elsewhere.
        server().useForApp();
        // Singletons are reset so no test sees the client, ads, analytics or event bus that an
        // earlier test built.
        ApiClient.reset();
        AdManager.clearInstance();
        Analytics.clearInstance();
        AppData.resetEventBus();
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        // Prefs keeps the first test's preferences for the whole run.
        Prefs.getPreferences().edit().clear().commit();
        // Default settings are saved after the preferences are cleared, because clearing would
        // drop them.
        AppData.saveSettings(Setting.getDefaultSettings());
    }

    /** Sets the active network and sends the broadcast the screens listen for. */
    public static void network(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        TestNetwork.change(context, connected);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server calls answer on other threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Waits at most 15 seconds. Each pass runs the main looper, checks the condition, then
        // sleeps 20 ms, so a condition that holds is always seen after an idle.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for: " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The server's data file, to tell what an answer should hold. */
    public static JsonObject data() throws Exception {
        return JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("api-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Ids of the server's statuses, newest first, with the tag and filter tag (null: any) and family filter (0: any). */
    public static List<Integer> statusIds(String anyTag, String anyFilterTag, int familyFilter) throws Exception {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : data().getAsJsonArray("statuses")) {
            JsonObject item = element.getAsJsonObject();
            // Tags are one string joined by "|", and split takes a regex, hence the escape:
            // "17|23" gives [17, 23].
            List<String> tags = Arrays.asList(item.get("tags").getAsString().split("\\|"));
            if ((anyTag == null || tags.contains(anyTag)) && (anyFilterTag == null || tags.contains(anyFilterTag))
                    && (familyFilter == 0 || item.get("family_filter_id").getAsInt() <= familyFilter)) {
                items.add(item);
            }
        }
        // Single-letter fields accept unpadded as well as padded values. Locale.US keeps parsing
        // independent of the device locale.
        final SimpleDateFormat format = new SimpleDateFormat("y-MM-d H:m:s", Locale.US);
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                try {
                    // b is compared to a, so the newest comes first; equal times fall back to the
                    // higher id first.
                    int byDate = format.parse(b.get("created_at").getAsString())
                            .compareTo(format.parse(a.get("created_at").getAsString()));
                    return byDate != 0 ? byDate : b.get("id").getAsInt() - a.get("id").getAsInt();
                } catch (ParseException e) {
                    // A date that does not parse fails the test instead of leaving the order
                    // undefined.
                    throw new AssertionError(e);
                }
            }
        });
        List<Integer> ids = new ArrayList<>();
        for (JsonObject item : items) {
            ids.add(item.get("id").getAsInt());
        }
        return ids;
    }
}
