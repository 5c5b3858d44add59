/*
 * Reads and replaces the cached autocomplete tags in Realm, doing both asynchronously.
 */
package com.calteria.statusdp.home.search.autocomplete;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

public class TagLocalStore {
    private final Realm realm;

    public TagLocalStore(Realm realm) {
        this.realm = realm;
    }

    /**
     * Queries all tags asynchronously; the returned results stay live and update after each
     * saveTags transaction.
     */
    public RealmResults<Tag> loadTags() {
        return this.realm.where(Tag.class).findAllAsync();
    }

    public void saveTags(final RealmList<Tag> tags) {
        this.realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The realm passed in here is the background transaction instance, not the field.
                if (!realm.isClosed()) {
                    // Every existing Tag row is deleted before inserting, so the table holds only
                    // the latest list; a null list leaves it empty.
                    realm.delete(Tag.class);
                    if (tags != null) realm.insert(tags);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable throwable) {
                // Transaction errors are only logged; the caller is not told.
                Log.d("AutoCompleteTagLocal", throwable.getMessage());
            }
        });
    }
}
