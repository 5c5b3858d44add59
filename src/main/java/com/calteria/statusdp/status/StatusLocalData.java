package com.calteria.statusdp.status;

import android.util.Log;

import com.calteria.statusdp.common.models.PaginationModel;
import com.calteria.statusdp.status.favorite.StatusFavorite;
import com.calteria.statusdp.status.featured.StatusFeatured;

import io.realm.ap;
import io.realm.au;
import io.realm.bd;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class StatusLocalData {

    private final ap realm;

    private final String tag = "StatusLocalData";

    public StatusLocalData(ap realm) {
        this.realm = realm;
    }

    /**
     * Ids are collected into a set, so duplicate ids count once.
     */
    private Set<Integer> collectIds(au<Status> statuses) {
        Set<Integer> ids = new HashSet<>();
        for (Status status : statuses) {
            ids.add(status.getId());
        }
        return ids;
    }

    private Set<Integer> collectIds(bd<StatusFavorite> favorites) {
        Set<Integer> ids = new HashSet<>();
        for (StatusFavorite favorite : favorites) {
            ids.add(favorite.getId());
        }
        return ids;
    }

    public bd<Status> queryStatuses() {
        return realm.a(Status.class).b();
    }

    /**
     * Async transaction: copies the cached status into a new favorite stamped with the current
     * time, then flags both the status and any featured copy. An unknown id does nothing.
     */
    public void addFavorite(final int id) {
        realm.a(new ap.a_2() {
            @Override
            public void a(ap realm) {
                Status status = realm.a(Status.class).a("id", id).c();
                if (status != null && status.isValid()) {
                    StatusFavorite favorite = new StatusFavorite();
                    favorite.setId(status.getId());
                    favorite.setLanguageId(status.getLanguageId());
                    favorite.setPurityId(status.getPurityId());
                    favorite.setFamilyFilterId(status.getFamilyFilterId());
                    favorite.setContent(status.getContent());
                    favorite.setLength(status.getLength());
                    favorite.setCreatedAt(new Date());
                    realm.a(favorite);
                    StatusFeatured featured = realm.a(StatusFeatured.class).a("id", id).c();
                    if (featured != null && featured.isValid()) {
                        featured.setFavorite(true);
                    }
                    status.setFavorite(true);
                }
            }
        }, new ap.a_2.a_3() {
            @Override
            public void a(Throwable error) {
                Log.e(tag, error.getMessage());
            }
        });
    }

    /**
     * Tags incoming statuses against stored favorites, then saves them. The pagination argument is
     * not read here.
     */
    public void markFavorites(final au<Status> statuses, PaginationModel pagination) {
        realm.a(new ap.a_2() {
            @Override
            public void a(ap realm) {
                Set<Integer> statusIds = collectIds(statuses);
                // An empty page skips the favorites query but is still saved below.
                if (statusIds.size() != 0) {
                    bd<StatusFavorite> favorites = realm.a(StatusFavorite.class).a("id", statusIds.toArray(new Integer[0])).a();
                    // When no favorites match, each status keeps the favorite flag it arrived
                    // with.
                    if (favorites != null && favorites.size() != 0) {
                        Set<Integer> ids = collectIds(favorites);
                        for (Status status : statuses) {
                            boolean isFavorite = ids.contains(status.getId());
                            status.setFavorite(isFavorite);
                        }
                    }
                }
                realm.a(statuses);
            }
        }, new ap.a_2.a_3() {
            @Override
            public void a(Throwable error) {
                Log.e(tag, error.getMessage());
            }
        });
    }

    /**
     * Deletes every cached Status inside a transaction.
     */
    public void clearStatuses() {
        realm.a(new ap.a_2() {
            @Override
            public void a(ap realm) {
                realm.b(Status.class);
            }
        });
    }

    /**
     * Clears favorite state in all three tables. Each lookup is skipped when its row is missing,
     * so unknown ids are harmless.
     */
    public void removeFavorite(final int id) {
        realm.a(new ap.a_2() {
            @Override
            public void a(ap realm) {
                StatusFavorite favorite = realm.a(StatusFavorite.class).a("id", id).c();
                if (favorite != null && favorite.isValid()) {
                    favorite.deleteFromRealm();
                }
                Status status = realm.a(Status.class).a("id", id).c();
                if (status != null && status.isValid()) {
                    status.setFavorite(false);
                }
                StatusFeatured featured = realm.a(StatusFeatured.class).a("id", id).c();
                if (featured != null && featured.isValid()) {
                    featured.setFavorite(false);
                }
            }
        }, new ap.a_2.a_3() {
            @Override
            public void a(Throwable error) {
                Log.e(tag, error.getMessage());
            }
        });
    }
}
