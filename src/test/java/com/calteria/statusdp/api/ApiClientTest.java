/*
 * Starts a local API server before each test and points ApiClient at its URL through a system
 * property. It also clears the preferences and resets ApiClient, so each test builds a fresh
 * client with no stored tokens. Calls go through ApiService, and the tests then check what the
 * client left in the preferences and on the event bus. The cases cover replacing a stale access
 * token, sign-out after a refused refresh, a refresh that succeeds, and paging of one tag's
 * statuses checked against the server's data file.
 */
package com.calteria.statusdp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import apiserver.ApiServer;

import com.calteria.statusdp.AppData;
import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.status.Status;
import com.calteria.statusdp.status.StatusResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.reactivex.disposables.Disposable;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;

/** The project's client (ApiClient and its auth parts) against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private ApiServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // The property is set before ApiClient.reset and the first getInstance, so the rebuilt
        // client uses this server's base URL.
        System.setProperty(ApiServer.URL_PROPERTY, server.getBaseUrl());
        prefs = Prefs.getPreferences();
        // commit, not apply, so the cleared preferences are written before the client reads them.
        prefs.edit().clear().commit();
        ApiClient.reset();
    }

    @After
    public void tearDown() {
        server.stop();
        // The client is reset after the server stops, so the next test does not reuse a client
        // built for this server.
        ApiClient.reset();
    }

    private ApiService api() {
        return ApiClient.getInstance().getApiService();
    }

    @Test
    public void callWithoutValidTokenGetsOneAndSucceeds() {
        // The server does not accept this access token, yet the call must still return 40 status
        // groups.
        prefs.edit().putString("access_token", "stale").commit();

        assertEquals(40, api().getStatusGroups("0").blockingFirst().getGroup().size());

        String token = prefs.getString("access_token", null);
        assertNotNull(token);
        assertNotEquals("stale", token);
        // The stored token now serves the next call without a new one.
        api().getPictureGroups("0").blockingFirst();
        // The token is unchanged, which shows that the second call did not fetch a new one.
        assertEquals(token, prefs.getString("access_token", null));
    }

    @Test
    public void refusedRefreshForSignedInUserLogsOut() {
        // A stored user id makes this a signed-in user, and the refresh token is one the refresh
        // call must refuse.
        prefs.edit().putInt("user_id", 7).putString("refresh_token", "not-given").commit();
        final List<Object> events = Collections.synchronizedList(new ArrayList<>());
        // Every event posted during the call is collected in a synchronized list, because events
        // may arrive on another thread.
        Disposable subscription = AppData.getEventBus().observe().subscribe(events::add);

        // The 401 reaches the caller as an HttpException.
        HttpException error = assertThrows(HttpException.class, () -> api().getStatusGroups("0").blockingFirst());

        subscription.dispose();
        assertEquals(401, error.code());
        assertFalse(prefs.contains("user_id"));
        assertFalse(prefs.contains("refresh_token"));
        // There must be exactly one event, a LogoutEvent. A second one would mean the sign-out ran
        // twice.
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof ApiEvents.LogoutEvent);
    }

    @Test
    public void signedInUserRefreshesWithRefreshTokenAndStaysSignedIn() {
        // The setup matches the refusal test but uses a refresh token the server accepts. The call
        // must succeed, the user id must stay and an access token must be stored.
        prefs.edit().putInt("user_id", 7).putString("refresh_token", "rt-7-demo").commit();

        assertEquals(40, api().getStatusGroups("0").blockingFirst().getGroup().size());

        assertEquals(7, prefs.getInt("user_id", 0));
        assertNotNull(prefs.getString("access_token", null));
    }

    @Test
    public void statusesWithTagComePageByPage() throws Exception {
        Set<Integer> expected = new HashSet<>();
        // The expected ids come from the server's data file: each status whose tags, split on "|",
        // include "5".
        try (InputStreamReader in = new InputStreamReader(ApiServer.class.getResourceAsStream("api-data.json"),
                StandardCharsets.UTF_8)) {
            for (JsonElement status : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("statuses"))
                if (Arrays.asList(status.getAsJsonObject().get("tags").getAsString().split("\\|")).contains("5"))
                    expected.add(status.getAsJsonObject().get("id").getAsInt());
        }

        // The same tag filter is fetched as page 1 and page 2.
        StatusResult first = api().getStatuses(0, 0, 0, null, "5", null, 1).blockingFirst();
        StatusResult second = api().getStatuses(0, 0, 0, null, "5", null, 2).blockingFirst();

        assertEquals(20, first.getStatus().size());
        assertTrue(first.getPagination().hasNextPage());
        // Page 1 holds 20 statuses and page 2 holds the rest with no next page. The data must
        // therefore have more than 20 and at most 40 matching statuses.
        assertEquals(expected.size() - 20, second.getStatus().size());
        assertFalse(second.getPagination().hasNextPage());
        Set<Integer> got = new HashSet<>();
        for (StatusResult page : Arrays.asList(first, second))
            for (Status status : page.getStatus()) {
                got.add(status.getId());
                assertNotNull(status.getCreatedAt());
            }
        // The two pages together must return each matching id. A duplicate across the pages would
        // leave got smaller than expected.
        assertEquals(expected, got);
    }
}
