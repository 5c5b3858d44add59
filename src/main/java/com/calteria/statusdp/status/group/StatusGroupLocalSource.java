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

    /**
     * Featured means isFeatured equals 1. Results are sorted by name.
     */
    public  RealmResults<StatusGroup> queryFeatured() { return realm.a(StatusGroup.class).a("isFeatured", 1).a("name", Sort.ASCENDING); }

    /**
     * The body runs as one Realm transaction, so its steps commit together or not at all. Errors
     * are only logged.
     */
    public void saveGroups(final StatusGroupResult result) {
        realm.a(new Realm.Transaction() {
            @Override public void a(Realm realm) {
                realm.b(StatusGroup.class);
                realm.a(result.getGroup());
            }
        }, new Realm.Transaction.OnError() {
            @Override public void a(Throwable throwable) {
                Log.d(logTag, throwable.getMessage());
            }
        });
    }

    public RealmResults<StatusGroup> queryAll() { return realm.a(StatusGroup.class).a("name", Sort.ASCENDING); }

}
