/*
 * Wraps a Realm instance and looks up a PictureDownload by id with an async findFirst, whose
 * result loads later on the same thread.
 */
package com.calteria.statusdp.picture.detail.download;

import io.realm.Realm;

public class PictureDownloadQuery {
    private Realm realm;

    public PictureDownloadQuery(Realm realm) {
        this.realm = realm;
    }

    public PictureDownload findById(final int id) {
        return this.realm.where(PictureDownload.class).equalTo("id", id).findFirstAsync();
    }
}
