/*
 * Holds one group-list response: the groups, which saveGroups inserts into Realm, and a version
 * string.
 */
package com.calteria.statusdp.status.group;

import com.google.gson.annotations.Expose;

import io.realm.RealmList;

public class StatusGroupResult {
    @Expose
    private RealmList<StatusGroup> group;

    @Expose
    private String version;

    public RealmList<StatusGroup> getGroup() {
        return group;
    }

    public String getVersion() {
        return version;
    }

    public void setGroup(RealmList<StatusGroup> group) {
        this.group = group;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
