/*
 * Robolectric tests of PictureFeaturedViewModel backed by the app's ApiClient service. A refresh
 * fetches the featured pictures and collections and stores them only when the server's version
 * differs from the "PictureFeaturedResultVersion" preference, which is then set to that version
 * ("1" for the test answer). The tests read live RealmResults and poll them, and check that a
 * local favourite keeps its heart when a new version replaces the stored pictures. The view models
 * share one CompositeDisposable, which is cleared in tearDown.
 */
package com.calteria.statusdp.picture.featured;

import static com.calteria.statusdp.picture.PictureTestSupport.settle;
import static com.calteria.statusdp.picture.PictureTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.api.ApiClient;
import com.calteria.statusdp.home.collection.Collection;
import com.calteria.statusdp.picture.PictureTestSupport;
import com.calteria.statusdp.picture.favorite.PictureFavorite;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmResults;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The featured pictures and collections of the home picture tab. */
@RunWith(RobolectricTestRunner.class)
public class PictureFeaturedViewModelTest {

    private Realm realm;
    /**
     * Shared by every view model built in a test and cleared before the Realm closes, so no
     * subscription outlives the test.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PictureFeaturedViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        PictureTestSupport.reset();
        realm = Realm.getDefaultInstance();
        viewModel = new PictureFeaturedViewModel(disposables, realm, ApiClient.getInstance().getApiService());
        // Each view model in these tests gets getViewState once before refresh is called.
        viewModel.getViewState();
    }

    @After
    public void tearDown() {
        disposables.clear();
        realm.close();
    }

    private PictureFeatured featured(int id) {
        // Returns null when no row has the id, so a missing picture fails the caller with an
        // exception rather than a false.
        return realm.where(PictureFeatured.class).equalTo("id", id).findFirst();
    }

    @Test
    public void aNewVersionStoresThePicturesAndCollectionsKeepingLocalFavourites() {
        // Taken before the refresh; the results are live, so their size grows once the answer is
        // stored.
        final RealmResults<PictureFeatured> pictures = viewModel.getFeaturedPictures();
        viewModel.refresh();
        waitUntil("the featured pictures", () -> pictures.size() > 0);
        assertTrue(viewModel.isLoaded());
        assertEquals("1", Prefs.getPreferences().getString("PictureFeaturedResultVersion", null));

        // the data's four picture collections, by priority
        RealmResults<Collection> collections = viewModel.getFeaturedCollections();
        // Exactly four collections; index 0 and index 2 are fixed by the priority order.
        waitUntil("the picture collections", () -> collections.size() == 4);
        assertEquals("Furry friends", collections.get(0).getTitle());
        assertEquals("Boys and breakups", collections.get(2).getTitle());
        for (PictureFeatured picture : pictures) {
            assertEquals(1, picture.getIsFeatured());
        }
    }

    @Test
    public void aFavouriteKeepsItsHeartThroughARefresh() {
        final RealmResults<PictureFeatured> pictures = viewModel.getFeaturedPictures();
        viewModel.refresh();
        waitUntil("the featured pictures", () -> pictures.size() > 0);
        // The second picture gets no local favourite, so after the next refresh it must show the
        // server's flag, which is false.
        final int id = pictures.get(0).getId();
        final int other = pictures.get(1).getId();
        viewModel.addFavorite(id);
        waitUntil("the favourite", () -> realm.where(PictureFavorite.class).equalTo("id", id).findFirst() != null);
        assertTrue(featured(id).isFavorite());

        // a new version replaces the stored pictures; the local favourite wins over the server's flag
        Prefs.getPreferences().edit().putString("PictureFeaturedResultVersion", "0").commit();
        PictureFeaturedViewModel again = new PictureFeaturedViewModel(disposables, realm, ApiClient.getInstance().getApiService());
        again.getViewState();
        again.refresh();
        waitUntil("the second answer", again::isLoaded);
        // isLoaded can turn true before the write lands; settle lets it finish before reading.
        settle();
        assertTrue(featured(id).isFavorite());
        assertFalse(featured(other).isFavorite());

        // Removing through the first view model must clear both the PictureFavorite row and the
        // featured picture's flag.
        viewModel.removeFavorite(id);
        waitUntil("no favourite", () -> realm.where(PictureFavorite.class).equalTo("id", id).findFirst() == null);
        assertFalse(featured(id).isFavorite());
    }

    @Test
    public void anUnchangedVersionStoresNothing() {
        // Preset to the server's version, so the refresh must store no PictureFeatured row, though
        // the view state is still set.
        Prefs.getPreferences().edit().putString("PictureFeaturedResultVersion", "1").commit();
        viewModel.refresh();
        waitUntil("the server's answer", viewModel::isLoaded);
        settle();
        assertNull(realm.where(PictureFeatured.class).findFirst());
        assertNotNull(viewModel.getViewState().getValue());
    }
}
