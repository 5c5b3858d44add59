/*
 * Exposes a StatusShare query as LiveData of the record's isValid flag. observeValid builds the
 * LiveData and the change listener once, and close() removes the listeners again.
 */
package com.calteria.statusdp.status.share;

import android.arch.lifecycle.MutableLiveData;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.io.Closeable;

public class StatusShareLiveQuery implements Closeable {
    private final StatusShareDao dao;
    private MutableLiveData<Boolean> validLiveData;
    private StatusShare share;

    public StatusShareLiveQuery(Realm realm) {
        this.dao = new StatusShareDao(realm);
    }

    public MutableLiveData<Boolean> observeValid(int shareId) {
        // Only the first call runs a query; later calls return that LiveData even when given a
        // different id.
        if (validLiveData == null) {
            validLiveData = new MutableLiveData<>();
            share = dao.findShareById(shareId);
            if (share != null) {
                share.addChangeListener(new RealmChangeListener<StatusShare>() {
                    @Override
                    public void onChange(StatusShare share) {
                        // The value stays null until Realm first reports a change, such as the
                        // async query completing.
                        validLiveData.setValue(share.isValid());
                    }
                });
            }
        }
        return validLiveData;
    }

    @Override
    public void close() {
        if (share != null)
            share.removeAllChangeListeners();
    }
}
