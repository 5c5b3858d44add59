package com.calteria.statusdp.status.share;

import io.realm.ap;

public class StatusShareDao {
    private final ap realm;

    public StatusShareDao(final ap realm) {
        this.realm = realm;
    }

    /**
     * Returns the first StatusShare with the matching id, or null when none exists.
     */
    public StatusShare findShareById(int shareId) {
        return realm.a(StatusShare.class)
                .a("id", shareId)
                .d();
    }

}
