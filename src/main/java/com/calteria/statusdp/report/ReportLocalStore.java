/*
 * Reads and writes the Realm markers that record which statuses and pictures were reported.
 * Lookups use findFirstAsync, whose placeholders notify listeners once loaded. Saves run in an
 * asynchronous transaction, so a new marker reaches those listeners only after the write commits.
 */
package com.calteria.statusdp.report;

import io.realm.Realm;

public class ReportLocalStore {

    private final Realm realm;

    public ReportLocalStore(Realm realm) {
        this.realm = realm;
    }

    public ReportStatus findStatusById (int id) {
        return realm.where(ReportStatus.class)
                .equalTo("id", id)
                .findFirstAsync();
    }

    /**
     * The transaction runs off the calling thread, so the marker is not yet visible when this
     * method returns.
     */
    public void saveResult (final ReportResult result) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // type 1 is a status report, anything else a picture report
                realm.insertOrUpdate(result.getType() == 1 ? new ReportStatus(result.getId()) : new ReportPicture(result.getId()));
            }
        });
    }

    public ReportPicture findPictureById (int id) {
        return realm.where(ReportPicture.class)
                .equalTo("id", id)
                .findFirstAsync();
    }
}
