/*
 * Realm model marking a reported status by its id; Realm needs the public no-argument constructor
 * to create instances.
 */
package com.calteria.statusdp.report;

import io.realm.RealmObject;

public class ReportStatus extends RealmObject {

    private int id;


    public ReportStatus() {
    }

    public ReportStatus(int id) {
        this.id = id;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
