/*
 * Exposes the favorites query and a LiveData screen state derived from it, and forwards removal
 * and reset to the local data source. The query is created lazily on the first getFavorites call,
 * which also attaches the change listener that sets the state. getState therefore emits nothing
 * until getFavorites has run. close detaches that listener.
 */
package com.calteria.statusdp.status.favorite;

import android.arch.lifecycle.MutableLiveData;

import com.calteria.statusdp.common.models.ViewResponseModel;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.io.Closeable;

public class StatusFavoriteRepository implements Closeable {
    private final StatusFavoriteLocalDataSource local;
    private RealmResults<StatusFavorite> results;
    private MutableLiveData<ViewResponseModel> state;

    public StatusFavoriteRepository(Realm realm) {
        this.state = new MutableLiveData<>();
        this.local = new StatusFavoriteLocalDataSource(realm);
    }

    public RealmResults<StatusFavorite> getFavorites() {
        if (results == null) {
            results = local.queryFavorites();

            results.addChangeListener(new RealmChangeListener<RealmResults<StatusFavorite>>() {
                @Override
                public void onChange(RealmResults<StatusFavorite> favorites) {
                    // A change yields idle while at least one row remains and noResults otherwise.
                    // For example, deleting the last favorite switches the screen to the empty
                    // alert.
                    state.setValue(favorites.isValid() && favorites.size() > 0
                            ? ViewResponseModel.idle() : ViewResponseModel.noResults());
                }
            });

            // Covers a query that is already loaded and empty when the listener is attached.
            if (results.isLoaded() && results.size() == 0) {
                state.setValue(ViewResponseModel.noResults());
            }
        }

        return results;
    }

    public void removeFavorite(int id) {
        local.removeFavorite(id);
    }

    public MutableLiveData<ViewResponseModel> getState() {
        return state;
    }

    public void clearFavorites() {
        local.clearFavorites();
        // Runs as a second transaction, so it commits separately from the deletion above.
        local.clearFavoriteFlags();
    }

    @Override
    public void close() {
        if (results != null) {
            results.removeAllChangeListeners();
        }
    }
}
