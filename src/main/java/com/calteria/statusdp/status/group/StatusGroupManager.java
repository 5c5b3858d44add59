package com.calteria.statusdp.status.group;

import android.arch.lifecycle.m;

import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.api.ApiService;
import com.calteria.statusdp.common.models.NetworkResponseModel;
import com.calteria.statusdp.common.models.ViewResponseModel;

import io.realm.ap;
import io.realm.bd;

/**
 * Keeps cached and sorted group results and the last known group version, and turns remote fetch
 * results into view states.
 */
public class StatusGroupManager {
    private final StatusGroupLocalStore localStore;
    private final StatusGroupRemoteStore remoteStore;
    private final io.b.b.a_2 subscriptions;

    /**
     * Set to true after any successful response, even when the version did not change.
     */
    private boolean loaded = false;

    private String version;
    private m<ViewResponseModel> viewState;
    private bd<StatusGroup> cachedGroups;
    private bd<StatusGroup> sortedGroups;
    public StatusGroupManager(final io.b.b.a_2 subscriptions, final ap realm,
                              final ApiService apiService) {
        this.subscriptions = subscriptions;
        this.localStore = new StatusGroupLocalStore(realm);
        this.remoteStore = new StatusGroupRemoteStore(apiService);
    }

    /**
     * Writes the version to memory and to preferences so the next session starts the fetch from
     * it.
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
        // Falls back to the stored version, or "0" when none was stored, so the first request
        // always carries a version.
        if (version == null)
            version = Prefs.getPreferences().getString("StatusGroupVersion", "0");

        remoteStore.fetch(new StatusGroupRequest.Fetch(version));
    }

    public boolean setLoaded(boolean loaded) {
        return this.loaded = loaded;
    }

    /**
     * Loaded once and reused, so every caller gets the same result object from the local store.
     */
    public bd<StatusGroup> getCachedGroups() {
        if (cachedGroups == null)
            cachedGroups = localStore.getGroups();

        return cachedGroups;
    }

    public bd<StatusGroup> getSortedGroups() {
        if (sortedGroups == null)
            sortedGroups = localStore.getSortedGroups();

        return sortedGroups;
    }

    /**
     * Creates the state holder and subscribes to remote results only on the first call, so
     * repeated calls do not add more observers.
     */
    public m<ViewResponseModel> fetchViewState() {
        if (viewState == null) {
            viewState = new m<>();
            subscriptions.a(remoteStore.observe(new io.b.f.a_2<NetworkResponseModel<StatusGroupResult>>() {
                @Override
                public void a_(NetworkResponseModel model) {
                    handleResponse(model);
                }

                @Override
                public void o_() {

                }

                @Override
                public void a(Throwable e) {
                    // A stream error is shown as an unknown error; the subscription does not
                    // retry.
                    viewState.a(ViewResponseModel.unknownError(e.getMessage()));
                }

                public void handleResponse(NetworkResponseModel<StatusGroupResult> model) {
                    if (model.isInProgress()) {
                        viewState.a(ViewResponseModel.inProgress());
                    } else if (model.isSuccessful()) {
                        loaded = true;
                        // Saves only when the server version differs from the known one; a null
                        // version, meaning refresh() has not yet run, skips the save.
                        if (version != null && !version.contentEquals(model.getData().getVersion())) {
                            localStore.save(model.getData());
                            saveVersion(model.getData().getVersion());
                        }

                        viewState.a(ViewResponseModel.idle());
                    } else {
                        viewState.a(ViewResponseModel.requestFailed(model.getErrorMessage()));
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
