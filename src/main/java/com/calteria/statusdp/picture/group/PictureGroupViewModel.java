/*
 * Gives the group screen its data and state by delegating to a repository built from the base
 * class's disposables, Realm and API service. The in-sync flag maps onto the repository's loaded
 * flag, the three lists onto its Realm results, and the view state onto its LiveData. refresh
 * either asks the repository to load or posts a no-internet state.
 */
package com.calteria.statusdp.picture.group;

import android.arch.lifecycle.LiveData;

import com.calteria.statusdp.common.BaseViewModel;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.picture.group.color.PictureGroupColor;

import io.realm.RealmResults;

public class PictureGroupViewModel extends BaseViewModel {

    private final PictureGroupRepository repository;

    public PictureGroupViewModel() {
        // The base constructor runs before this line, so any fields it sets are ready here.
        repository = new PictureGroupRepository(disposables, realm, apiService);
    }
    
    public void setInSync(boolean inSync) {
        repository.setLoaded(inSync);
    }

    public boolean isInSync() {
        return repository.isLoaded();
    }
    
    /**
     * isConnected follows connectivity as set by the activity. When offline, no load is made and a
     * no-internet state is posted instead.
     */
    public void refresh() {
        if (isConnected()) {
            repository.load();
        } else {
            // setValue must run on the main thread; the activity calls refresh from its observers
            // and its alert action there.
            repository.getViewState().setValue(ViewResponseModel.noInternet());
        }
    }
    
    public RealmResults<PictureGroupColor> getColors() {
        return repository.getColors();
    }
    
    public RealmResults<PictureGroup> getFeaturedGroups() {
        return repository.getFeaturedGroups();
    }
    
    public RealmResults<PictureGroup> getNormalGroups() {
        return repository.getGroups();
    }
    
    public LiveData<ViewResponseModel> getViewState() {
        return repository.getViewState();
    }
    
}
