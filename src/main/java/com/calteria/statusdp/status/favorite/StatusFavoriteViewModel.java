/*
 * Holds the Realm instance and the repository for the favorites screen, and survives configuration
 * changes so the live query and state persist. onCleared detaches the repository's listener before
 * closing the Realm.
 */
package com.calteria.statusdp.status.favorite;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.calteria.statusdp.common.models.ViewResponseModel;

import io.realm.Realm;
import io.realm.RealmResults;

public class StatusFavoriteViewModel extends ViewModel {
    private final Realm realm;
    private final StatusFavoriteRepository repository;

    public StatusFavoriteViewModel() {
        // Opened on the thread that creates the view model, which must have a Looper for the
        // asynchronous query and its listener.
        realm = Realm.getDefaultInstance();
        repository = new StatusFavoriteRepository(realm);
    }

    @Override
    protected void onCleared() {
        repository.close();
        if (!realm.isClosed()) {
            realm.close();
        }
    }

    public RealmResults<StatusFavorite> getFavorites() {
        return repository.getFavorites();
    }

    public void deleteFavorite(int id) {
        repository.removeFavorite(id);
    }

    public LiveData<ViewResponseModel> getState() {
        return repository.getState();
    }

    public void resetFavorites() {
        repository.clearFavorites();
    }
}
