/*
 * Joins the Realm store, the remote and the saved result version for the featured screen. refresh
 * sends the current version to the remote. getViewState subscribes once and turns each network
 * state into a ViewResponseModel. When a successful result's version differs, it saves the result
 * and the new version. Statuses and collections are lazy, live Realm queries. A result is saved
 * only if version is already set, which refresh does, so refresh must run before a successful
 * response arrives.
 */
package com.calteria.statusdp.status.featured;

import android.arch.lifecycle.MutableLiveData;

import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.home.collection.Collection;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.realm.Realm;
import io.realm.RealmResults;

public class StatusFeaturedViewModel {

    private final StatusFeaturedLocalStore localStore;
    private final StatusFeaturedRemote remote;
    private final CompositeDisposable disposables;
    private RealmResults<StatusFeatured> featuredStatuses;
    private RealmResults<Collection> featuredCollections;
    private MutableLiveData<ViewResponseModel> viewState;
    private boolean loaded = false;
    /**
     * Null until refresh or saveVersion sets it, and after that it is read from here rather than
     * from preferences.
     */
    private String version;

    public StatusFeaturedViewModel(CompositeDisposable disposables, Realm realm, ApiService api) {
        this.disposables = disposables;
        localStore = new StatusFeaturedLocalStore(realm);
        remote = new StatusFeaturedRemote(api);
    }

    private void saveVersion(String version) {
        this.version = version;
        // apply() writes preferences in the background; the field above is updated at once.
        Prefs.getPreferences().edit().putString("StatusFeaturedResultVersion", version).apply();
    }

    public void refresh() {
        if (version == null) {
            // "0" is used when no version is stored, so the first result with any other version is
            // saved. For example, with nothing stored the request sends "0"; a reply with "12"
            // differs, so it is saved and "12" is stored.
            version = Prefs.getPreferences().getString("StatusFeaturedResultVersion", "0");
        }
        remote.submit(new FeaturedVersionRequest.Request(version));
    }

    public void addFavorite(int id) {
        localStore.addFavorite(id);
    }

    public boolean setLoaded(boolean loadState) {
        // Returns the value just set.
        return loaded = loadState;
    }

    public RealmResults<StatusFeatured> getFeaturedStatuses() {
        if (featuredStatuses == null) {
            featuredStatuses = localStore.loadAll();
        }
        return featuredStatuses;
    }

    public void removeFavorite(int id) {
        localStore.removeFavorite(id);
    }

    public RealmResults<Collection> getFeaturedCollections() {
        if (featuredCollections == null) {
            featuredCollections = localStore.loadCollections();
        }
        return featuredCollections;
    }

    /**
     * Subscribes once, on first call; a refresh made before it is held until then.
     */
    public MutableLiveData<ViewResponseModel> getViewState() {
        if (viewState == null) {
            viewState = new MutableLiveData<>();
            disposables.add(remote.fetchResult(new DisposableObserver<NetworkResponseModel<StatusFeaturedResult>>() {

                @Override
                public void onError(Throwable e) {
                    // Reached only if the stream itself fails, since call errors arrive as values;
                    // after this the subscription has ended and later refresh calls bring no
                    // updates.
                    viewState.setValue(ViewResponseModel.unknownError(e.getMessage()));
                }

                @Override
                public void onNext(NetworkResponseModel<StatusFeaturedResult> networkResponseModel) {
                    if (networkResponseModel.isInProgress()) {
                        viewState.setValue(ViewResponseModel.inProgress());
                    } else if (networkResponseModel.isSuccessful()) {
                        // Only store the result when the server version differs from the saved one.
                        if (version != null && !version.contentEquals(networkResponseModel.getData().getVersion())) {
                            localStore.saveResult(networkResponseModel.getData());
                            // The version is stored as soon as the save is queued, not when its
                            // transaction commits.
                            saveVersion(networkResponseModel.getData().getVersion());
                        }
                        viewState.setValue(ViewResponseModel.idle());
                        loaded = true;
                    } else {
                        viewState.setValue(ViewResponseModel.requestFailed(networkResponseModel.getErrorMessage()));
                    }
                }

                @Override
                public void onComplete() {
                }
            }));
        }
        return viewState;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
