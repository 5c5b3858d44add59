/*
 * Reads and writes status data in Realm. It offers a live async query over all stored statuses,
 * plus async transactions that add or remove a favorite copy and keep the favorite flag in step on
 * the matching Status and StatusFeatured rows. markFavorites sets each incoming status's favorite
 * flag from the stored favorites, then inserts the batch. clearStatuses deletes every Status
 * synchronously. Errors in the async writes are only logged under the class tag.
 */
package com.calteria.statusdp.status;

import android.util.Log;

import com.calteria.statusdp.common.models.PaginationModel;
import com.calteria.statusdp.status.favorite.StatusFavorite;
import com.calteria.statusdp.status.featured.StatusFeatured;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class StatusLocalData {

    private final Realm realm;

    private final String tag = "StatusLocalData";

    public StatusLocalData(Realm realm) {
        this.realm = realm;
    }

    /**
     * Both overloads gather ids into a set, so duplicate ids collapse to one; one reads a list of
     * statuses, the other favorite results.
     */
    private Set<Integer> collectIds(RealmList<Status> statuses) {
        Set<Integer> ids = new HashSet<>();
        for (Status status : statuses) {
            ids.add(status.getId());
        }
        return ids;
    }

    private Set<Integer> collectIds(RealmResults<StatusFavorite> favorites) {
        Set<Integer> ids = new HashSet<>();
        for (StatusFavorite favorite : favorites) {
            ids.add(favorite.getId());
        }
        return ids;
    }

    public RealmResults<Status> queryStatuses() {
        // Because the query is async, the returned results start out empty, then fill in and keep
        // updating as Realm loads and changes the table.
        return realm.where(Status.class).findAllAsync();
    }

    public void addFavorite(final int id) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Runs on Realm's background thread with the transaction's own realm parameter,
                // which shadows the field.
                Status status = realm.where(Status.class).equalTo("id", id).findFirst();
                if (status != null && status.isValid()) {
                    StatusFavorite favorite = new StatusFavorite();
                    favorite.setId(status.getId());
                    favorite.setLanguageId(status.getLanguageId());
                    favorite.setPurityId(status.getPurityId());
                    favorite.setFamilyFilterId(status.getFamilyFilterId());
                    favorite.setContent(status.getContent());
                    favorite.setLength(status.getLength());
                    // The favorite is stamped with the time it was added.
                    favorite.setCreatedAt(new Date());
                    realm.copyToRealm(favorite);
                    StatusFeatured featured = realm.where(StatusFeatured.class).equalTo("id", id).findFirst();
                    // A missing featured row is skipped; otherwise it is flagged too, so featured
                    // and regular lists agree.
                    if (featured != null && featured.isValid()) {
                        featured.setFavorite(true);
                    }
                    status.setFavorite(true);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e(tag, error.getMessage());
            }
        });
    }

    public void markFavorites(final RealmList<Status> statuses, PaginationModel pagination) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Set<Integer> statusIds = collectIds(statuses);
                // An empty list skips the query. Example: incoming ids 5, 7 and 9 with stored
                // favorite 7 mark 7 true and 5 and 9 false.
                if (statusIds.size() != 0) {
                    RealmResults<StatusFavorite> favorites = realm.where(StatusFavorite.class).in("id", statusIds.toArray(new Integer[0])).findAll();
                    // When no favorite matches at all, the flags are left as received rather than
                    // set to false.
                    if (favorites != null && favorites.size() != 0) {
                        Set<Integer> ids = collectIds(favorites);
                        for (Status status : statuses) {
                            status.setFavorite(ids.contains(status.getId()));
                        }
                    }
                }
                // The insert runs in every case, including for an empty list.
                realm.insert(statuses);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e(tag, error.getMessage());
            }
        });
    }

    public void clearStatuses() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // This runs synchronously, unlike the other writes, so the table is already empty
                // when the caller continues. Favorite and featured rows are untouched.
                realm.delete(Status.class);
            }
        });
    }

    public void removeFavorite(final int id) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The three lookups are independent. A missing favorite still clears the flags on
                // Status and StatusFeatured, and any missing row is simply skipped.
                StatusFavorite favorite = realm.where(StatusFavorite.class).equalTo("id", id).findFirst();
                if (favorite != null && favorite.isValid()) {
                    favorite.deleteFromRealm();
                }
                Status status = realm.where(Status.class).equalTo("id", id).findFirst();
                if (status != null && status.isValid()) {
                    status.setFavorite(false);
                }
                StatusFeatured featured = realm.where(StatusFeatured.class).equalTo("id", id).findFirst();
                if (featured != null && featured.isValid()) {
                    featured.setFavorite(false);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e(tag, error.getMessage());
            }
        });
    }
}
