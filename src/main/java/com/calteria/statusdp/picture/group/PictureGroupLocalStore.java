/*
 * Reads and replaces the cached picture groups and colours in one Realm. Group queries sort by
 * name and the colour query sorts by colorName, all ascending; the featured query keeps only rows
 * whose isFeatured equals 1. saveResult replaces both tables inside one background transaction.
 */
package com.calteria.statusdp.picture.group;

import android.util.Log;

import com.calteria.statusdp.picture.group.color.PictureGroupColor;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class PictureGroupLocalStore {

    private final String tag = "PictureGroupLocal";

    private final Realm realm;

    public PictureGroupLocalStore(Realm realm) {
        this.realm = realm;
    }

    public RealmResults<PictureGroup> queryFeaturedGroups() {
        return realm.where(PictureGroup.class)
                .equalTo("isFeatured", 1)
                .findAllSorted("name", Sort.ASCENDING);
    }

    public RealmResults<PictureGroup> queryGroups() {
        return realm.where(PictureGroup.class).findAllSorted("name", Sort.ASCENDING);
    }
    
    public RealmResults<PictureGroupColor> queryColors() {
        return realm.where(PictureGroupColor.class).findAllSorted("colorName", Sort.ASCENDING);
    }
    
    /**
     * Both tables are deleted before inserting, so a save fully replaces the data rather than
     * merging into it. Because this happens in one transaction, readers see either the old set or
     * the new set. If the transaction fails, only the message is logged and the caller gets no
     * signal.
     */
    public void saveResult(final PictureGroupResult result) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm transactionRealm) {
                // clear previous groups and colors
                transactionRealm.delete(PictureGroup.class);
                transactionRealm.delete(PictureGroupColor.class);
                // save the new data
                transactionRealm.insert(result.getGroup());
                transactionRealm.insert(result.getColor());
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // String.valueOf turns a null message into the text null, so Log.d never receives
                // null.
                Log.d(tag, String.valueOf(error.getMessage()));
            }
        });
    }
}
