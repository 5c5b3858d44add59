package com.calteria.statusdp.report;

import io.realm.ap;

/**
 * Reads and writes report markers through the realm handed in; it never opens or closes that realm
 * itself.
 */
public class ReportLocalStore {

    private final ap realm;

    public ReportLocalStore(ap realm) {
        this.realm = realm;
    }

    public ReportStatus findStatusById (int id) {
        return realm.a(ReportStatus.class)
                .a("id", id)
                .d();
    }

    /**
     * Runs inside a realm transaction; the saved marker is what later flips the reported flag to
     * true.
     */
    public void saveResult (final ReportResult result) {
        realm.b(new ap.a_2() {
            @Override
            public void a(ap realm) {
                // type 1 is a status report, anything else a picture report
                realm.c(result.getType() == 1 ? new ReportStatus(result.getId()) : new ReportPicture(result.getId()));
            }
        });
    }

    public ReportPicture findPictureById (int id) {
        return realm.a(ReportPicture.class)
                .a("id", id)
                .d();
    }
}
