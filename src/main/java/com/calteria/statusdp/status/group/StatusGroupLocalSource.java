/*
 * Reads and replaces the stored groups through one Realm instance. Both queries return live
 * results sorted by name, and the featured one is limited to isFeatured equal to 1. saveGroups
 * runs on a background thread and swaps the whole table at once.
 */
package com.calteria.statusdp.status.group;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class StatusGroupLocalSource {

    private final Realm realm;

    private final String logTag = "StatusGroupLocal";

    public StatusGroupLocalSource(Realm realm) {
        this.realm = realm;
    }

    public  RealmResults<StatusGroup> getFeaturedGroups() { return realm.where(StatusGroup.class).equalTo("isFeatured", 1).findAllSorted("name", Sort.ASCENDING); }

    public void saveGroups(final StatusGroupResult result) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override public void execute(Realm realm) {
                // Delete and insert share one transaction, so the live queries see either the old
                // set or the new set, never an empty table in between.
                realm.delete(StatusGroup.class);
                realm.insert(result.getGroup());
            }
        }, new Realm.Transaction.OnError() {
            @Override public void onError(Throwable throwable) {
                // A failed save is only logged, and the stored data stays as it was.
                Log.d(logTag, throwable.getMessage());
            }
        });
    }

    public RealmResults<StatusGroup> getSortedGroups() { return realm.where(StatusGroup.class).findAllSorted("name", Sort.ASCENDING); }

}
