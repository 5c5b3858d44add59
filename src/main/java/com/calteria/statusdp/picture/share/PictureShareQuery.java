/*
 * Looks up a picture share record by id with Realm's findFirstAsync, which returns a placeholder
 * that loads later and notifies its change listeners.
 */
package com.calteria.statusdp.picture.share;

import io.realm.Realm;

public class PictureShareQuery {

    private final Realm realm;

    public PictureShareQuery (Realm realm) {
        this.realm = realm;
    }

    public PictureShare findById (int id) {
        return realm.where(PictureShare.class)
                .equalTo("id", id)
                .findFirstAsync();
    }
}
