/*
 * Reads and writes favorite statuses in Realm and keeps the favorite flag on Status and
 * StatusFeatured rows in step with them. The query returns live results asynchronously. Each write
 * runs in its own asynchronous transaction on a background Realm, so callers return before the
 * change is stored. Removing one id deletes that favorite and clears the flag on the status and
 * featured rows with the same id. A full reset deletes all favorites in one transaction and clears
 * all flags in another.
 */
package com.calteria.statusdp.status.favorite;

import android.util.Log;

import com.calteria.statusdp.status.Status;
import com.calteria.statusdp.status.featured.StatusFeatured;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class StatusFavoriteLocalDataSource {
    private final String TAG = "StatusFavoriteLocal";
    private final Realm realm;

    public StatusFavoriteLocalDataSource(Realm realm) {
        this.realm = realm;
    }

    /**
     * findAllAsync returns an unloaded result at once, and sorting on createdAt descending puts
     * the newest favorite first.
     */
    public RealmResults<StatusFavorite> queryFavorites() {
        return realm.where(StatusFavorite.class).findAllAsync()
                .sort("createdAt", Sort.DESCENDING);
    }

    public void removeFavorite(final int id) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Each lookup below is skipped if no row is found, so removing an id with no
                // stored favorite still clears the flags on the matching status rows.
                StatusFavorite favorite = realm.where(StatusFavorite.class)
                        .equalTo("id", id)
                        .findFirst();
                if (favorite != null) {
                    favorite.deleteFromRealm();
                }

                Status status = realm.where(Status.class)
                        .equalTo("id", id)
                        .findFirst();
                if (status != null && status.isValid()) {
                    status.setFavorite(false);
                }

                StatusFeatured statusFeatured = realm.where(StatusFeatured.class)
                        .equalTo("id", id)
                        .findFirst();
                if (statusFeatured != null && statusFeatured.isValid()) {
                    statusFeatured.setFavorite(false);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                // Failures are only logged, and the caller is never told that the removal did not
                // happen.
                Log.e(TAG, e.getMessage());
            }
        });
    }

    /**
     * Deletes every StatusFavorite row. The flags on status rows are cleared separately by
     * clearFavoriteFlags.
     */
    public void clearFavorites() {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(StatusFavorite.class);
            }
        });
    }

    /**
     * Clears the favorite flag on every Status and StatusFeatured row that has it set, as
     * removeFavorite does for one id; errors are only logged.
     */
    public void clearFavoriteFlags() {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // findAll is synchronous here because execute already runs on the background
                // thread.
                for (Status status : realm.where(Status.class).equalTo("isFavorite", 1).findAll()) {
                    status.setFavorite(false);
                }
                for (StatusFeatured featured : realm.where(StatusFeatured.class).equalTo("isFavorite", 1).findAll()) {
                    featured.setFavorite(false);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                Log.e(TAG, e.getMessage());
            }
        });
    }
}
