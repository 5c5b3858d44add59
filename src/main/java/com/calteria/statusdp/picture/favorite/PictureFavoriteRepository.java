/*
 * Wraps PictureFavoriteLocal for a screen. It hands out one live favorites result set and turns
 * its changes into a view state of idle or no results. The view state changes only after
 * getFavorites has been called, and close removes the listener that getFavorites adds.
 */
package com.calteria.statusdp.picture.favorite;

import android.arch.lifecycle.MutableLiveData;

import com.calteria.statusdp.common.models.ViewResponseModel;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.io.Closeable;

public class PictureFavoriteRepository implements Closeable {
    private MutableLiveData<ViewResponseModel> viewState = new MutableLiveData<>();
    private final PictureFavoriteLocal local;
    private RealmResults<PictureFavorite> favorites;

    public PictureFavoriteRepository(Realm realm) {
        local = new PictureFavoriteLocal(realm);
    }

    /**
     * The query and its listener are created once; later calls return the same live results.
     */
    public RealmResults<PictureFavorite> getFavorites() {
        if (favorites == null) {
            favorites = local.getFavorites();
            favorites.addChangeListener(new RealmChangeListener<RealmResults<PictureFavorite>>() {
                @Override
                public void onChange(RealmResults<PictureFavorite> results) {
                    // Runs after the async query first loads and after each change; for example,
                    // removing the last favorite drops the size to 0 and sets noResults.
                    boolean loaded = results != null && results.isValid();
                    if (loaded) {
                        viewState.setValue(results.size() > 0 ? ViewResponseModel.idle() : ViewResponseModel.noResults());
                    }
                }
            });

            // Covers results that are already loaded and empty when the listener is attached.
            if (favorites.isLoaded() && favorites.size() == 0) {
                viewState.setValue(ViewResponseModel.noResults());
            }
        }

        return favorites;
    }

    public void removeFavorite(int id) {
        local.removeFavorite(id);
    }

    public MutableLiveData<ViewResponseModel> getViewState() {
        return viewState;
    }

    /**
     * Runs as two separate asynchronous transactions: one deletes the favorite rows, the other
     * resets the flags on pictures.
     */
    public void clearFavorites() {
        local.clearFavorites();
        local.clearFavoriteFlags();
    }

    @Override
    public void close() {
        if (favorites != null) {
            favorites.removeAllChangeListeners();
        }
    }
}
