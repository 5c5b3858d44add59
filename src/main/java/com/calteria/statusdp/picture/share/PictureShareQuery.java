package com.calteria.statusdp.picture.share;

import io.realm.ap;

/**
 * Looks up share records by id through the realm handed in; it never opens or closes that realm
 * itself.
 */
public class PictureShareQuery {

    private final ap realm;

    public PictureShareQuery (ap realm) {
        this.realm = realm;
    }

    public PictureShare findById (int id) {
        return realm.a(PictureShare.class)
                .a("id", id)
                .d();
    }
}
