/*
 * Reads and writes featured statuses, their favorites and featured collections in Realm. Reads
 * return async queries whose results start unloaded and then follow the data. Each write runs in
 * an async transaction whose own Realm parameter shadows the field. The favorite flag is kept in
 * step across three tables (StatusFavorite rows, Status and StatusFeatured). Failures are only
 * logged, and an exception inside a transaction rolls back all of its changes.
 */
package com.calteria.statusdp.status.featured;

import android.util.Log;

import com.calteria.statusdp.home.collection.Collection;
import com.calteria.statusdp.status.Status;
import com.calteria.statusdp.status.favorite.StatusFavorite;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class StatusFeaturedLocalStore {
    private final Realm realm;

    public StatusFeaturedLocalStore(Realm realm) {
        this.realm = realm;
    }

    /**
     * Duplicate ids collapse into one entry of the set.
     */
    private Set<Integer> collectIds(RealmList<StatusFeatured> originalList) {
        Set<Integer> ids = new HashSet<>();
        for (StatusFeatured item : originalList) {
            ids.add(item.getId());
        }
        return ids;
    }

    private Set<Integer> collectFavoriteIds(RealmResults<StatusFavorite> favorites) {
        Set<Integer> ids = new HashSet<>();
        for (StatusFavorite item : favorites) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * The returned results are empty until the async query finishes, then update as the table
     * changes.
     */
    public RealmResults<StatusFeatured> loadAll() {
        return realm.where(StatusFeatured.class).findAllAsync();
    }

    /**
     * Copies the featured row's content and ids into a new StatusFavorite and marks the id as
     * favorite on StatusFeatured and, if present, Status. If no featured row has this id, the
     * method returns before touching anything; for example, for id 7 with no featured row 7,
     * Status 7 keeps its old flag.
     */
    public void addFavorite(final int id) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                StatusFeatured statusFeatured = realm.where(StatusFeatured.class)
                                                    .equalTo("id", id).findFirst();
                if (statusFeatured == null || !statusFeatured.isValid()) {
                    return;
                }
                StatusFavorite statusFavorite = new StatusFavorite();
                statusFavorite.setId(statusFeatured.getId());
                statusFavorite.setLanguageId(statusFeatured.getLanguageId());
                statusFavorite.setPurityId(statusFeatured.getPurityId());
                statusFavorite.setFamilyFilterId(statusFeatured.getFamilyFilterId());
                statusFavorite.setContent(statusFeatured.getContent());
                statusFavorite.setLength(statusFeatured.getLength());
                // A favorite is stamped with the time it was added.
                statusFavorite.setCreatedAt(new Date());
                // Only the managed copy is stored; statusFavorite itself stays unmanaged. If this
                // throws, the flag changes below never happen because the transaction is rolled
                // back.
                realm.copyToRealm(statusFavorite);
                statusFeatured.setFavorite(true);
                Status status = realm.where(Status.class)
                                     .equalTo("id", id).findFirst();
                if (status != null && status.isValid()) {
                    status.setFavorite(true);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                Log.e("StatusFeaturedLocal", e.getMessage());
            }
        });
    }

    /**
     * Replaces the whole featured set and the type 1 collections in one transaction, so readers
     * see either the old set or the new one. Before inserting, each incoming status's favorite
     * flag is taken from the favorites table. For example, with incoming ids {3, 5} and favorite 5
     * stored, item 5 gets 1 and item 3 gets 0. If none of the ids are favorites, the flags stay as
     * received.
     */
    public void saveResult(final StatusFeaturedResult result) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Clear the previous featured statuses and the type 1 collections.
                realm.where(StatusFeatured.class).findAll().createSnapshot().deleteAllFromRealm();
                // Only type 1 collections are removed, the same type loadCollections reads; other
                // types stay.
                realm.where(Collection.class).equalTo("type", 1).findAll().createSnapshot().deleteAllFromRealm();
                Set<Integer> ids = collectIds(result.getFeaturedStatus());
                // The favorites query runs only when the incoming list has ids.
                if (ids.size() != 0) {
                    RealmResults<StatusFavorite> favorites = realm.where(StatusFavorite.class)
                                                        .in("id", ids.toArray(new Integer[]{})).findAll();
                    if (favorites != null && favorites.size() != 0) {
                        Set<Integer> favoriteIds = collectFavoriteIds(favorites);
                        for (StatusFeatured item : result.getFeaturedStatus()) {
                            item.setFavorite(favoriteIds.contains(item.getId()));
                        }
                    }
                }
                // The earlier delete emptied the table, so these ids don't meet stored rows with
                // the same primary key.
                realm.insert(result.getFeaturedStatus());
                realm.insert(result.getFeaturedCollection());
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                Log.d("StatusFeaturedLocal", e.getMessage());
            }
        });
    }

    /**
     * Returns only active (status 1) type 1 collections, sorted by priority in ascending order.
     */
    public RealmResults<Collection> loadCollections() {
        return realm.where(Collection.class)
                    .equalTo("status", 1)
                    .equalTo("type", 1)
                    .findAllAsync().sort("priority");
    }

    /**
     * The three steps don't depend on each other: a table with no row for the id is skipped. So an
     * id that is only in Status is still cleared there.
     */
    public void removeFavorite(final int id) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                StatusFavorite statusFavorite = realm.where(StatusFavorite.class)
                                                     .equalTo("id", id).findFirst();
                if (statusFavorite != null && statusFavorite.isValid()) {
                    statusFavorite.deleteFromRealm();
                }
                Status status = realm.where(Status.class)
                                     .equalTo("id", id).findFirst();
                if (status != null && status.isValid()) {
                    status.setFavorite(false);
                }
                StatusFeatured statusFeatured = realm.where(StatusFeatured.class)
                                                     .equalTo("id", id).findFirst();
                if (statusFeatured != null && statusFeatured.isValid()) {
                    statusFeatured.setFavorite(false);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable e) {
                Log.e("StatusFeaturedLocal", e.getMessage());
            }
        });
    }
}
