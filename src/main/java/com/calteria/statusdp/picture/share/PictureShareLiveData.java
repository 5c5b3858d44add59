/*
 * Tracks whether a stored picture share record with a given id exists. It turns an asynchronous
 * Realm lookup into a LiveData flag that becomes true once the record loads or is later written,
 * and holds no value until then. Callers read it through observeValidity and must call close to
 * detach the Realm listener.
 */
package com.calteria.statusdp.picture.share;

import android.arch.lifecycle.MutableLiveData;

import io.realm.RealmChangeListener;
import io.realm.Realm;

import java.io.Closeable;

public class PictureShareLiveData implements Closeable {

    private final PictureShareQuery query;
    private MutableLiveData<Boolean> liveData;
    private PictureShare share;

    public PictureShareLiveData (Realm realm) {
        this.query = new PictureShareQuery(realm);
    }

    /**
     * Only the first call builds the query, so later calls return the same LiveData even when they
     * pass a different pictureId.
     */
    public MutableLiveData<Boolean> observeValidity (int pictureId) {
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            share = query.findById(pictureId);
            if (share != null) share.addChangeListener(new RealmChangeListener<PictureShare>() {
                @Override
                public void onChange(PictureShare pictureShare) {
                    if (pictureShare != null && pictureShare.isValid())
                        liveData.setValue(true);
                }
            });
        }
        return liveData;
    }

    @Override
    public void close() {
        if (share != null)
            share.removeAllChangeListeners();
    }
}
