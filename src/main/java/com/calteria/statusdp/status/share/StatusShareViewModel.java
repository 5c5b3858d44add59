package com.calteria.statusdp.status.share;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.m;
import android.arch.lifecycle.r;

import io.realm.ap;

public class StatusShareViewModel extends r {
    private final ap realm;
    private final m<Boolean> connected;
    private final StatusShareLiveQuery shareQuery;

    /**
     * Opens its own Realm instance, which a() closes when the view model is cleared.
     */
    public StatusShareViewModel() {
        this.realm = ap.m();
        this.connected = new m<>();
        this.shareQuery = new StatusShareLiveQuery(realm);
    }

    public LiveData<Boolean> observeShare(int shareId) {
        return shareQuery.observeValid(shareId);
    }

    @Override
    protected void a() {
        shareQuery.close();
        realm.close();
    }

    public void setConnected(boolean connected) {
        this.connected.a(connected);
    }

    /**
     * Reports false until the first connectivity callback sets a value.
     */
    public boolean isConnected() {
        if (connected.a() == null) return false;

        return connected.a();
    }
}
