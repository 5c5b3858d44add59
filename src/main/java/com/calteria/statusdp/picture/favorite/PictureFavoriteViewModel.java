/*
 * Owns the Realm instance and favorites repository for the favorites screen and exposes the
 * repository's live results, view state, remove action and reset action. The Realm is opened when
 * the view model is built and closed in onCleared, after the repository is closed, so it outlives
 * configuration changes and ends with the screen.
 */
package com.calteria.statusdp.picture.favorite;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.calteria.statusdp.common.models.ViewResponseModel;

import io.realm.Realm;
import io.realm.RealmResults;

public class PictureFavoriteViewModel extends ViewModel {

    private final Realm realm;
    private final PictureFavoriteRepository repository;

    public PictureFavoriteViewModel() {
        // Realm queries require a thread-local instance
        this.realm = Realm.getDefaultInstance();
        this.repository = new PictureFavoriteRepository(this.realm);
    }

    @Override
    protected void onCleared() {
        // The repository is closed before the Realm, while its objects are still usable.
        this.repository.close();

        // The isClosed check keeps a second close from running on an already closed instance.
        if (!this.realm.isClosed()) {
            this.realm.close();
        }
    }

    public void removeFavorite(final int pictureId) {
        this.repository.removeFavorite(pictureId);
    }

    public RealmResults<PictureFavorite> getFavorites() {
        return this.repository.getFavorites();
    }

    public LiveData<ViewResponseModel> getState() {
        return this.repository.getViewState();
    }

    public void resetFavorites() {
        this.repository.clearFavorites();
    }
}
