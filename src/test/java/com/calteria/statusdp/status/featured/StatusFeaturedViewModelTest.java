/*
 * Checks the view model behind the featured status tab against the local API server and its data
 * file. Each test builds the view model with the shared CompositeDisposable, the test's Realm and
 * the API service, reads its lists and view state, then refreshes and polls isLoaded while
 * draining the main looper. The "StatusFeaturedResultVersion" preference decides whether an answer
 * is written: a different version stores the featured statuses and collections, the same version
 * leaves the store empty. Expected ids are computed from the data file, so the tests follow it
 * when it changes.
 */
package com.calteria.statusdp.status.featured;

import static com.calteria.statusdp.status.StatusTestSupport.cleanState;
import static com.calteria.statusdp.status.StatusTestSupport.data;
import static com.calteria.statusdp.status.StatusTestSupport.idle;
import static com.calteria.statusdp.status.StatusTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.api.ApiClient;
import com.calteria.statusdp.home.collection.Collection;
import com.calteria.statusdp.status.favorite.StatusFavorite;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusFeaturedViewModelTest {

    private Realm realm;
    /**
     * One container for every subscription the view models make, cleared in tearDown.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Before
    public void setUp() throws Exception {
        cleanState();
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        // Cleared before realm.close, so the subscriptions end while the Realm they were given is
        // still open.
        disposables.clear();
        realm.close();
    }

    /** A view model as the home status tab makes it, refreshed until the server has answered. */
    private StatusFeaturedViewModel refreshed() throws Exception {
        final StatusFeaturedViewModel viewModel =
                new StatusFeaturedViewModel(disposables, realm, ApiClient.getInstance().getApiService());
        // The lists and view state are read before refresh, the same calls a screen makes before
        // refreshing.
        viewModel.getFeaturedStatuses();
        viewModel.getFeaturedCollections();
        viewModel.getViewState();
        viewModel.refresh();
        // The answer comes on another thread; waitFor drains the main looper every 20 ms, up to 15
        // s, until isLoaded holds, and the idle after it delivers work queued with that answer.
        waitFor("the featured answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return viewModel.isLoaded();
            }
        });
        idle();
        return viewModel;
    }

    private Set<Integer> featuredIds(StatusFeaturedViewModel viewModel) {
        Set<Integer> ids = new HashSet<>();
        for (StatusFeatured status : viewModel.getFeaturedStatuses()) {
            ids.add(status.getId());
        }
        return ids;
    }

    @Test
    public void aNewVersionStoresTheFeaturedStatusesAndCollections() throws Exception {
        // Expected featured ids are every status with is_featured 1 in the data file.
        Set<Integer> expected = new HashSet<>();
        for (JsonElement status : data().getAsJsonArray("statuses")) {
            if (status.getAsJsonObject().get("is_featured").getAsInt() == 1) {
                expected.add(status.getAsJsonObject().get("id").getAsInt());
            }
        }
        List<JsonObject> shown = new ArrayList<>();
        for (JsonElement element : data().getAsJsonArray("collections")) {
            JsonObject collection = element.getAsJsonObject();
            // Only collections with type 1 and status 1 count, sorted by ascending priority;
            // priorities 3, 1, 2 come out in the order 1, 2, 3.
            if (collection.get("type").getAsInt() == 1 && collection.get("status").getAsInt() == 1) {
                shown.add(collection);
            }
        }
        Collections.sort(shown, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return a.get("priority").getAsInt() - b.get("priority").getAsInt();
            }
        });
        List<Integer> collections = new ArrayList<>();
        for (JsonObject collection : shown) {
            collections.add(collection.get("id").getAsInt());
        }

        StatusFeaturedViewModel viewModel = refreshed();

        // Guards against an empty expectation, which would let an empty result pass the equality
        // that follows.
        assertFalse(expected.isEmpty());
        assertEquals(expected, featuredIds(viewModel));
        // Once stored, the preference holds the version the server answered, "1" for this data
        // file.
        assertEquals("1", Prefs.getPreferences().getString("StatusFeaturedResultVersion", null));
        List<Integer> stored = new ArrayList<>();
        for (Collection collection : viewModel.getFeaturedCollections()) {
            stored.add(collection.getId());
        }
        assertEquals("the shown status collections by priority", collections, stored);
    }

    @Test
    public void anUnchangedVersionStoresNothing() throws Exception {
        // Presetting the version the server reports makes refresh see no change, so no featured
        // rows are written.
        Prefs.getPreferences().edit().putString("StatusFeaturedResultVersion", "1").apply();

        StatusFeaturedViewModel viewModel = refreshed();

        assertEquals(0, viewModel.getFeaturedStatuses().size());
    }

    @Test
    public void aFavoriteKeepsItsFlagThroughANewVersion() throws Exception {
        StatusFeaturedViewModel viewModel = refreshed();
        // Takes the first stored featured status; the first test asserts that the data file yields
        // at least one.
        final int id = viewModel.getFeaturedStatuses().get(0).getId();

        // The asserts below check that addFavorite writes a favourite row and sets the flag on the
        // featured row.
        viewModel.addFavorite(id);
        idle();
        assertEquals(1, realm.where(StatusFavorite.class).equalTo("id", id).findAll().size());
        assertTrue(realm.where(StatusFeatured.class).equalTo("id", id).findFirst().isFavorite());

        // The server's next version replaces the featured rows; the favourite stays marked.
        Prefs.getPreferences().edit().putString("StatusFeaturedResultVersion", "0").apply();
        // Version "0" differs from the server's, so this refresh replaces the featured rows; the
        // loop then checks that only the favourited id keeps its flag.
        StatusFeaturedViewModel next = refreshed();
        for (StatusFeatured status : next.getFeaturedStatuses()) {
            assertEquals(status.getId() == id, status.isFavorite());
        }

        // Removing through the new view model must delete the favourite and clear the flag on the
        // replacing featured row.
        next.removeFavorite(id);
        idle();
        assertEquals(0, realm.where(StatusFavorite.class).findAll().size());
        assertFalse(realm.where(StatusFeatured.class).equalTo("id", id).findFirst().isFavorite());
    }
}
