/*
 * Looks up StatusShare records by id in the Realm it is given.
 */
package com.calteria.statusdp.status.share;

import io.realm.Realm;

public class StatusShareDao {
    private final Realm realm;

    public StatusShareDao(final Realm realm) {
        this.realm = realm;
    }

    /**
     * findFirstAsync returns an unloaded placeholder at once and fills it after the background
     * query finishes.
     */
    public StatusShare findShareById(int shareId) {
        return realm.where(StatusShare.class)
                .equalTo("id", shareId)
                .findFirstAsync();
    }

}
