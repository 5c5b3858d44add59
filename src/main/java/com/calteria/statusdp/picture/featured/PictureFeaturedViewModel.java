/*
 * Coordinates the featured screen. It exposes live featured pictures and collections from the
 * Realm, forwards favorite changes to PictureFeaturedLocal, and fetches new data through
 * PictureFeaturedRemote. getViewState subscribes to the remote stream once and maps each response
 * to a view state. refresh sends the last saved version; a successful response with a different
 * version is saved to the Realm and its version is kept in shared preferences.
 */
package com.calteria.statusdp.picture.featured;

import android.arch.lifecycle.MutableLiveData;
import android.content.SharedPreferences;

import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.home.collection.Collection;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.realm.Realm;
import io.realm.RealmResults;

public class PictureFeaturedViewModel {
    private final CompositeDisposable disposables;
    private final PictureFeaturedLocal localSource;
    private final PictureFeaturedRemote remoteSource;
    private RealmResults<Collection> featuredCollections;
    private RealmResults<PictureFeatured> featuredPictures;
    private MutableLiveData<ViewResponseModel> viewState;
    private boolean loaded = false;
    private String version;

    public PictureFeaturedViewModel(CompositeDisposable disposables, Realm realm, ApiService api) {
        this.disposables = disposables;
        this.localSource = new PictureFeaturedLocal(realm);
        this.remoteSource = new PictureFeaturedRemote(api);
    }

    /**
     * Keeps the in-memory and stored versions equal, so the next refresh, even from a new
     * instance, sends this version.
     */
    private void setVersion(String version) {
        this.version = version;

        SharedPreferences prefs = Prefs.getPreferences();
        prefs.edit().putString("PictureFeaturedResultVersion", version).apply();
    }

    public void refresh() {
        // The first refresh reads the stored version, defaulting to "0" when none is saved, so a
        // first run saves the downloaded result unless the server also answers "0".
        if (version == null) {
            SharedPreferences prefs = Prefs.getPreferences();
            version = prefs.getString("PictureFeaturedResultVersion", "0");
        }
        remoteSource.requestFeatured(new PictureFeaturedRequest.VersionParam(version));
    }

    public void addFavorite(int id) {
        localSource.addFavorite(id);
    }

    /**
     * Returns the value just assigned.
     */
    public boolean setLoaded(boolean loaded) {
        return this.loaded = loaded;
    }

    public RealmResults<PictureFeatured> getFeaturedPictures() {
        if (featuredPictures == null) {
            featuredPictures = localSource.getFeaturedPictures();
        }
        return featuredPictures;
    }

    public void removeFavorite(int id) {
        localSource.removeFavorite(id);
    }

    public RealmResults<Collection> getFeaturedCollections() {
        if (featuredCollections == null) {
            featuredCollections = localSource.getFeaturedCollections();
        }
        return featuredCollections;
    }

    public MutableLiveData<ViewResponseModel> getViewState() {
        if (viewState == null) {
            viewState = new MutableLiveData<>();
            // Subscribes only on the first call; because the stream starts from a UnicastSubject,
            // refresh calls made earlier are held and delivered once this subscription starts.
            disposables.add(
                    remoteSource.subscribe(new DisposableObserver<NetworkResponseModel<PictureFeaturedResult>>() {
                        @Override
                        public void onComplete() { }

                        @Override
                        public void onNext(NetworkResponseModel<PictureFeaturedResult> response) {
                            if (response.isInProgress()) {
                                viewState.setValue(ViewResponseModel.inProgress());
                            } else if (response.isSuccessful()) {
                                // version is set by refresh before any response can arrive. The
                                // save happens only when the versions differ: local "3" and server
                                // "4" saves and stores "4", while "4" and "4" saves nothing.
                                if (version != null && !version.contentEquals(response.getData().getVersion())) {
                                    localSource.saveResult(response.getData());
                                    setVersion(response.getData().getVersion());
                                }

                                // Idle and loaded are set on every success, whether or not
                                // anything was saved.
                                viewState.setValue(ViewResponseModel.idle());
                                loaded = true;
                            } else {
                                viewState.setValue(ViewResponseModel.requestFailed(response.getErrorMessage()));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Reached only for errors outside the network call, since failures of
                            // the call itself arrive through onNext as failure values.
                            viewState.setValue(ViewResponseModel.unknownError(e.getMessage()));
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
