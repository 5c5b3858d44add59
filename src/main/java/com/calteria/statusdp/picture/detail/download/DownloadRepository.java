/*
 * Turns a Realm lookup of a picture-download row into a LiveData flag. observeDownload runs an
 * async query by id and posts true each time the found object changes while valid. close detaches
 * the listener so the Realm object stops calling back.
 */
package com.calteria.statusdp.picture.detail.download;

import android.arch.lifecycle.MutableLiveData;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.io.Closeable;

public class DownloadRepository implements Closeable {
    private final PictureDownloadQuery query;
    private MutableLiveData<Boolean> liveResult;
    private PictureDownload download;

    public DownloadRepository(Realm realm) {
        this.query = new PictureDownloadQuery(realm);
    }

    /**
     * The LiveData and query are created on the first call only; later calls return the same
     * instance and ignore their id. Only true is ever posted, never false. When no row matches, no
     * value arrives.
     */
    public MutableLiveData<Boolean> observeDownload(int id) {
        if (this.liveResult == null) {
            this.liveResult = new MutableLiveData<Boolean>();

            this.download = this.query.findById(id);
            if (this.download != null) {
                this.download.addChangeListener(new RealmChangeListener<PictureDownload>() {
                    @Override
                    public void onChange(PictureDownload element) {
                        // The async result starts out not yet loaded, so only valid objects count
                        // as a found download.
                        if (element != null && element.isValid()) {
                            DownloadRepository.this.liveResult.setValue(true);
                        }
                    }
                });
            }
        }

        return this.liveResult;
    }

    @Override
    public void close() {
        if (this.download != null) {
            this.download.removeAllChangeListeners();
        }
    }
}
