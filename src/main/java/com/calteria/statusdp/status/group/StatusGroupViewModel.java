package com.calteria.statusdp.status.group;

import android.arch.lifecycle.LiveData;

import com.calteria.statusdp.common.BaseViewModel;
import com.calteria.statusdp.common.models.ViewResponseModel;

import io.realm.RealmResults;

public class StatusGroupViewModel extends BaseViewModel {

    private final StatusGroupManager repository;

    public StatusGroupViewModel() {
        super();
        // disposables, realm and apiService come from BaseViewModel and are handed to the
        // repository.
        repository = new StatusGroupManager(disposables, realm, apiService);
    }

    /**
     * Sync state is stored as the repository's loaded flag.
     */
    public void setInSync(boolean inSync) {
        repository.setLoaded(inSync);
    }

    public boolean isInSync() {
        return repository.isLoaded();
    }

    /**
     * Fetches only while isConnected() is true. Otherwise the no-internet model goes to the
     * view-state LiveData, which shows the error view if the list is empty.
     */
    public void refresh() {
        if (isConnected()) {
            repository.refresh();
        } else {
            repository.fetchViewState().setValue(ViewResponseModel.noInternet());
        }
    }

    public RealmResults<StatusGroup> getFeaturedGroups() {
        return repository.getFeaturedGroups();
    }

    public RealmResults<StatusGroup> getNormalGroups() {
        return repository.getSortedGroups();
    }

    public LiveData<ViewResponseModel> getViewResponse() {
        return repository.fetchViewState();
    }
}
