/*
 * Stores featured pictures and featured collections in a Realm and adds or removes favorites
 * starting from a featured picture. saveResult replaces all stored featured pictures and type 2
 * collections with a downloaded result, keeping the favorite flag of pictures already in the
 * favorites table. Favorite changes copy picture fields into a PictureFavorite row and set or
 * clear the flag on both the PictureFeatured and the Picture row with the same id. Writes are
 * asynchronous transactions whose failures are only logged, and reads return live async results.
 */
package com.calteria.statusdp.picture.featured;

import android.util.Log;

import com.calteria.statusdp.home.collection.Collection;
import com.calteria.statusdp.picture.Picture;
import com.calteria.statusdp.picture.favorite.PictureFavorite;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class PictureFeaturedLocal {
    private final String tag = "PictureFeaturedLocal";
    private final Realm realm;

    public PictureFeaturedLocal(Realm realm) {
        this.realm = realm;
    }

    /**
     * Ids of the downloaded pictures; duplicate ids collapse to one entry.
     */
    private Set<Integer> collectFeaturedIds(RealmList<PictureFeatured> featured) {
        final Set<Integer> picIds = new HashSet<>();
        for (PictureFeatured item : featured) {
            picIds.add(item.getId());
        }
        return picIds;
    }

    private Set<Integer> collectFavoriteIds(RealmResults<PictureFavorite> favorites) {
        final Set<Integer> picIds = new HashSet<>();
        for (PictureFavorite item : favorites) {
            picIds.add(item.getId());
        }
        return picIds;
    }

    /**
     * Unsorted, so rows come in the order Realm keeps them; the results stay empty until the
     * background query loads.
     */
    public RealmResults<PictureFeatured> getFeaturedPictures() {
        return realm.where(PictureFeatured.class).findAllAsync();
    }

    /**
     * Nothing is written unless a PictureFeatured row with this id exists; if it does, one
     * transaction adds the favorite and flags both the featured and the regular picture.
     */
    public void addFavorite(int id) {
        realm.executeTransactionAsync(
                new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        PictureFeatured picture = realm.where(PictureFeatured.class)
                                .equalTo("id", id)
                                .findFirst();
                        if (picture != null) {
                            if (!picture.isValid()) {
                                return;
                            }

                            // Only the listed fields are copied; the counts, status and dates of
                            // the featured picture are not. createdAt is set to now, so the
                            // favorites list, sorted newest first, shows this entry at the top.
                            PictureFavorite favorite = new PictureFavorite();
                            favorite.setId(picture.getId());
                            favorite.setLanguageId(picture.getLanguageId());
                            favorite.setFamilyFilterId(picture.getFamilyFilterId());
                            favorite.setTypeId(picture.getTypeId());
                            favorite.setColorId(picture.getColorId());
                            favorite.setImage(picture.getImage());
                            favorite.setThumbnail(picture.getThumbnail());
                            favorite.setDescription(picture.getDescription());
                            favorite.setResolution(picture.getResolution());
                            favorite.setSize(picture.getSize());
                            favorite.setCreatedAt(new Date());

                            // If anything in this transaction throws, the whole transaction is
                            // undone, the flags below stay unset, and the error reaches only the
                            // log.
                            realm.copyToRealm(favorite);

                            picture.setFavorite(true);

                            Picture regularPicture = realm.where(Picture.class)
                                    .equalTo("id", id)
                                    .findFirst();
                            if (regularPicture != null && regularPicture.isValid()) {
                                regularPicture.setFavorite(true);
                            }
                        }
                    }
                },
                new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        Log.e(tag, error.getMessage());
                    }
                }
        );
    }

    public void saveResult(final PictureFeaturedResult result) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Deletes through snapshots so the collections stay stable during the bulk delete;
                // every featured picture is removed, not only those missing from the new result.
                realm.where(PictureFeatured.class).findAll().createSnapshot().deleteAllFromRealm();
                // Only collections of type 2 are replaced; collections of other types are kept.
                realm.where(Collection.class)
                        .equalTo("type", 2)
                        .findAll().createSnapshot().deleteAllFromRealm();

                // Keep the favorite flag of pictures that are already stored as favorites
                final Set<Integer> picIds = collectFeaturedIds(result.getFeaturedPicture());
                // With an empty list no favorites query runs, and the flags keep their values as
                // parsed from the response.
                if (picIds.size() != 0) {
                    RealmResults<PictureFavorite> favorites = realm
                            .where(PictureFavorite.class)
                            .in("id", picIds.toArray(new Integer[0]))
                            .findAll();

                    // Example: new ids {3, 7, 9} with 7 stored as a favorite set 7 to 1 and 3 and
                    // 9 to 0. If none of the ids is a favorite, this loop is skipped and each flag
                    // keeps its value from the JSON.
                    if (favorites != null && favorites.size() != 0) {
                        Set<Integer> favoriteIds = collectFavoriteIds(favorites);
                        for (PictureFeatured item : result.getFeaturedPicture()) {
                            item.setFavorite(favoriteIds.contains(item.getId()));
                        }
                    }
                }

                // Delete and insert happen in one transaction, so observers of the live results
                // see the old list replaced by the new one in a single change.
                realm.insert(result.getFeaturedPicture());
                realm.insert(result.getFeaturedCollection());
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.d(tag, error.getMessage());
            }
        });
    }

    /**
     * Only collections with status 1 and type 2, in ascending priority order; the results stay
     * empty until the background query loads.
     */
    public RealmResults<Collection> getFeaturedCollections() {
        return realm.where(Collection.class)
                .equalTo("status", 1)
                .equalTo("type", 2)
                .findAllAsync()
                .sort("priority");
    }

    /**
     * Same steps as PictureFavoriteLocal.removeFavorite, except the favorite row is deleted only
     * if it is also valid.
     */
    public void removeFavorite(int id) {
        realm.executeTransactionAsync(
                new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        PictureFavorite favorite = realm.where(PictureFavorite.class)
                                .equalTo("id", id)
                                .findFirst();
                        if (favorite != null && favorite.isValid()) {
                            favorite.deleteFromRealm();
                        }

                        Picture picture = realm.where(Picture.class)
                                .equalTo("id", id)
                                .findFirst();
                        if (picture != null && picture.isValid()) {
                            picture.setFavorite(false);
                        }

                        PictureFeatured featured = realm.where(PictureFeatured.class)
                                .equalTo("id", id)
                                .findFirst();
                        if (featured != null && featured.isValid()) {
                            featured.setFavorite(false);
                        }
                    }
                },
                new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        Log.e(tag, error.getMessage());
                    }
                }
        );
    }
}
