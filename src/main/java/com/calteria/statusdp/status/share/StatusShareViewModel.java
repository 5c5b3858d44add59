/*
 * View model for the share sheet that holds the connectivity state and the share-validity query,
 * both backed by a Realm it owns.
 */
package com.calteria.statusdp.status.share;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.realm.Realm;

public class StatusShareViewModel extends ViewModel {
    private final Realm realm;
    private final MutableLiveData<Boolean> connected;
    private final StatusShareLiveQuery shareQuery;

    /**
     * Opens its own Realm instance, which onCleared() closes when the view model is cleared.
     */
    public StatusShareViewModel() {
        this.realm = Realm.getDefaultInstance();
        this.connected = new MutableLiveData<>();
        this.shareQuery = new StatusShareLiveQuery(realm);
    }

    public LiveData<Boolean> observeShare(int shareId) {
        return shareQuery.observeValid(shareId);
    }

    @Override
    protected void onCleared() {
        // Listeners are removed before the Realm closes, while the query's object is still usable.
        shareQuery.close();
        realm.close();
    }

    public void setConnected(boolean connected) {
        this.connected.setValue(connected);
    }

    public boolean isConnected() {
        // A null value, meaning no connectivity callback has arrived yet, counts as offline.
        if (connected.getValue() == null) return false;

        return connected.getValue();
    }
}
