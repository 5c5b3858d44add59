/*
 * Keeps locally stored status groups in step with the server and reports request progress as
 * LiveData. fetchViewState() must run first: it creates the LiveData and subscribes one observer
 * to remoteStore.fetch. That observer maps each response to an in-progress, idle or failed view
 * state. On success with a changed version, it saves the groups locally and persists the new
 * version. refresh() then sends a sync request carrying the current version, and
 * getFeaturedGroups() and getSortedGroups() cache their local queries on first use.
 */
package com.calteria.statusdp.status.group;

import android.arch.lifecycle.MutableLiveData;

import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;
import com.calteria.statusdp.common.models.ViewResponseModel;

import io.realm.Realm;
import io.realm.RealmResults;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public class StatusGroupManager {
    private final StatusGroupLocalSource localStore;
    private final StatusGroupRemoteSource remoteStore;
    private final CompositeDisposable subscriptions;

    /**
     * Becomes true on the first successful response, or whenever setLoaded(true) is called.
     */
    private boolean loaded = false;

    /**
     * Null until refresh() reads it from preferences or saveVersion() sets it. While it is null, a
     * successful response saves nothing.
     */
    private String version;
    private MutableLiveData<ViewResponseModel> viewState;
    private RealmResults<StatusGroup> featuredGroups;
    private RealmResults<StatusGroup> sortedGroups;
    public StatusGroupManager(final CompositeDisposable subscriptions, final Realm realm,
                              final ApiService apiService) {
        this.subscriptions = subscriptions;
        this.localStore = new StatusGroupLocalSource(realm);
        this.remoteStore = new StatusGroupRemoteSource(apiService);
    }

    /**
     * Updates both memory and preferences, so the next refresh(), even after a restart, asks only
     * for newer data. apply() writes to disk asynchronously.
     */
    private void saveVersion(String version) {
        this.version = version;
        Prefs.getPreferences().edit().putString("StatusGroupVersion", version).apply();
    }
    /**
     * Asks the server for status groups newer than the stored version. New groups are
     * saved to the local store by the observer set up in fetchViewState().
     */
    public void refresh() {
        // The first call falls back to "0" when nothing is stored, so the server is asked for
        // everything.
        if (version == null)
            version = Prefs.getPreferences().getString("StatusGroupVersion", "0");

        remoteStore.request(new StatusGroupSync.SyncRequest(version));
    }

    /**
     * Returns the value just assigned, not the previous one.
     */
    public boolean setLoaded(boolean loaded) {
        return this.loaded = loaded;
    }

    /**
     * Queried once and then reused, so every caller gets the same results object.
     */
    public RealmResults<StatusGroup> getFeaturedGroups() {
        if (featuredGroups == null)
            featuredGroups = localStore.getFeaturedGroups();

        return featuredGroups;
    }

    public RealmResults<StatusGroup> getSortedGroups() {
        if (sortedGroups == null)
            sortedGroups = localStore.getSortedGroups();

        return sortedGroups;
    }

    public MutableLiveData<ViewResponseModel> fetchViewState() {
        // Only the first call subscribes; later calls return the same LiveData, so responses are
        // never handled twice.
        if (viewState == null) {
            viewState = new MutableLiveData<>();
            subscriptions.add(remoteStore.fetch(new DisposableObserver<NetworkResponseModel<StatusGroupResult>>() {
                @Override
                public void onNext(NetworkResponseModel model) {
                    handleResponse(model);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    viewState.setValue(ViewResponseModel.unknownError(e.getMessage()));
                }

                public void handleResponse(NetworkResponseModel<StatusGroupResult> model) {
                    if (model.isInProgress()) {
                        // LiveData.setValue must run on the main thread, so responses have to
                        // arrive there.
                        viewState.setValue(ViewResponseModel.inProgress());
                    } else if (model.isSuccessful()) {
                        loaded = true;
                        // Saving happens whenever the versions differ in either direction. For
                        // example, with "3" stored, a response of "3" saves nothing but still
                        // reports idle, while "4" saves the groups and stores "4".
                        if (version != null && !version.contentEquals(model.getData().getVersion())) {
                            localStore.saveGroups(model.getData());
                            saveVersion(model.getData().getVersion());
                        }

                        viewState.setValue(ViewResponseModel.idle());
                    } else {
                        viewState.setValue(ViewResponseModel.requestFailed(model.getErrorMessage()));
                    }
                }
            }));
        }

        return viewState;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
