package com.calteria.statusdp.picture.featured;

import android.arch.lifecycle.m;
import android.content.SharedPreferences;

import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.home.collection.Collection;

import io.realm.ap;
import io.realm.bd;

/**
 * Links remote fetch, Realm storage and a view state; the version string is kept in preferences so
 * an unchanged result is not saved again.
 */
public class PictureFeaturedViewModel {
    private final io.b.b.a_2 disposables;
    private final PictureFeaturedLocal localSource;
    private final PictureFeaturedRemote remoteSource;
    private bd<Collection> featuredCollections;
    private bd<PictureFeatured> featuredPictures;
    private m<ViewResponseModel> viewState;
    private boolean loaded = false;
    private String version;

    public PictureFeaturedViewModel(io.b.b.a_2 disposables, ap realm, ApiService api) {
        this.disposables = disposables;
        this.localSource = new PictureFeaturedLocal(realm);
        this.remoteSource = new PictureFeaturedRemote(api);
    }

    private void setVersion(String version) {
        this.version = version;

        SharedPreferences prefs = Prefs.getPreferences();
        prefs.edit().putString("PictureFeaturedResultVersion", version).apply();
    }

    /**
     * Falls back to the stored version, or "0" when none is stored, so the first request always
     * differs from the server's.
     */
    public void refresh() {
        if (version == null) {
            SharedPreferences prefs = Prefs.getPreferences();
            version = prefs.getString("PictureFeaturedResultVersion", "0");
        }
        // Needs getViewState() to have run first so the remote stream is subscribed.
        remoteSource.requestFeatured(new PictureFeaturedRequest.VersionParam(version));
    }

    public void addFavorite(int id) {
        localSource.addFavorite(id);
    }

    /**
     * Returns the value just set.
     */
    public boolean setLoaded(boolean loaded) {
        return this.loaded = loaded;
    }

    public bd<PictureFeatured> getFeaturedPictures() {
        if (featuredPictures == null) {
            featuredPictures = localSource.getFeaturedPictures();
        }
        return featuredPictures;
    }

    public void removeFavorite(int id) {
        localSource.removeFavorite(id);
    }

    public bd<Collection> getFeaturedCollections() {
        if (featuredCollections == null) {
            featuredCollections = localSource.getFeaturedCollections();
        }
        return featuredCollections;
    }

    /**
     * First call subscribes to remote results and adds the subscription to the shared disposables.
     */
    public m<ViewResponseModel> getViewState() {
        if (viewState == null) {
            viewState = new m<>();
            disposables.a(
                    remoteSource.subscribe(new io.b.f.a_2<NetworkResponseModel<PictureFeaturedResult>>() {
                        @Override
                        public void o_() { }

                        @Override
                        public void a_(NetworkResponseModel<PictureFeaturedResult> response) {
                            if (response.isInProgress()) {
                                viewState.a(ViewResponseModel.inProgress());
                            } else if (response.isSuccessful()) {
                                // Saves only when the version changed; an equal version means
                                // local data is current. Stays on the main thread, since
                                // saveResult is async.
                                if (version != null && !version.contentEquals(response.getData().getVersion())) {
                                    localSource.saveResult(response.getData());
                                    // The new version is recorded after the async save has been
                                    // queued, not after it completes.
                                    setVersion(response.getData().getVersion());
                                }

                                viewState.a(ViewResponseModel.idle());
                                loaded = true;
                            } else {
                                viewState.a(ViewResponseModel.requestFailed(response.getErrorMessage()));
                            }
                        }

                        @Override
                        public void a(Throwable e) {
                            // Reached only by errors outside the mapped network call, since those
                            // are turned into failure values.
                            viewState.a(ViewResponseModel.unknownError(e.getMessage()));
                        }
                    })
            );
        }
        return viewState;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
