/*
 * Reads and writes picture data in Realm. It gives a live async query of all stored pictures and
 * writes a page of fetched pictures with their favorite flag taken from the stored favorites. It
 * also deletes all pictures and adds or removes a favorite by id. Adding copies the picture into a
 * separate favorite record, and both add and remove keep the favorite flag of the matching Picture
 * and PictureFeatured rows in step. Every write except clearPictures runs in a background
 * transaction whose errors are only logged.
 */
package com.calteria.statusdp.picture;

import android.util.Log;

import com.calteria.statusdp.picture.favorite.PictureFavorite;
import com.calteria.statusdp.picture.featured.PictureFeatured;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class PictureLocalStore {
    private final String tag = "PictureLocalData";
    private final Realm realm;

    public PictureLocalStore(Realm realm) {
        this.realm = realm;
    }

    /**
     * The ids go into a set, so membership checks are fast and duplicates collapse.
     */
    private Set<Integer> collectFavoriteIds(RealmResults<PictureFavorite> favorites) {
        Set<Integer> favoriteIds = new HashSet<>();

        for (PictureFavorite favorite : favorites) {
            favoriteIds.add(favorite.getId());
        }

        return favoriteIds;
    }

    private Set<Integer> collectPictureIds(RealmList<Picture> pictures) {
        Set<Integer> pictureIds = new HashSet<>();

        for (Picture picture : pictures) {
            pictureIds.add(picture.getId());
        }

        return pictureIds;
    }

    public RealmResults<Picture> getAllPictures() {
        // The query runs in the background. The returned results are empty until it completes, and
        // then they update with later writes.
        return realm.where(Picture.class)
                .findAllAsync();
    }

    public void addFavorite(final int pictureId) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Picture picture = realm
                        .where(Picture.class)
                        .equalTo("id", pictureId)
                        .findFirst();

                // An unknown id writes nothing.
                if (picture != null) {
                    if (!picture.isValid()) {
                        return;
                    }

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
                    // The favorite gets the time it was added, not the picture's own time.
                    favorite.setCreatedAt(new Date());
                    realm.copyToRealm(favorite);

                    PictureFeatured featured = realm
                            .where(PictureFeatured.class)
                            .equalTo("id", pictureId)
                            .findFirst();

                    // Featured rows are optional, so the flag is set only when one with the same
                    // id exists.
                    if (featured != null && featured.isValid()) {
                        featured.setFavorite(true);
                    }

                    picture.setFavorite(true);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // Failures are logged with their message only, and callers get no notice.
                Log.e(tag, error.getMessage());
            }
        });
    }

    public void saveAndMarkFavorites(final RealmList<Picture> pictures) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Set<Integer> pictureIds = collectPictureIds(pictures);
                markFavorites:
                if (pictureIds.size() != 0) {
                    RealmResults<PictureFavorite> favorites = realm
                            .where(PictureFavorite.class)
                            .in("id", pictureIds.toArray(new Integer[]{}))
                            .findAll();

                    if (favorites == null || favorites.size() == 0) {
                        break markFavorites;
                    }

                    Set<Integer> favoriteIds = collectFavoriteIds(favorites);
                    for (Picture picture : pictures) {
                        // Every picture's flag is set both ways. With ids 3, 5 and 7 and a stored
                        // favorite 5, picture 5 becomes true and pictures 3 and 7 become false.
                        picture.setFavorite(favoriteIds.contains(picture.getId()));
                    }
                }

                realm.insert(pictures);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e(tag, error.getMessage());
            }
        });
    }

    public void clearPictures() {
        // Runs synchronously on the calling thread, so the delete is done before PictureListModel
        // queries getAllPictures.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(Picture.class);
            }
        });
    }

    public void removeFavorite(final int pictureId) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                PictureFavorite favorite = realm
                        .where(PictureFavorite.class)
                        .equalTo("id", pictureId)
                        .findFirst();

                // Each of the three rows is looked up and changed on its own, so a missing
                // favorite still clears the flags on the picture and featured rows.
                if (favorite != null && favorite.isValid()) {
                    favorite.deleteFromRealm();
                }

                Picture picture = realm
                        .where(Picture.class)
                        .equalTo("id", pictureId)
                        .findFirst();

                if (picture != null && picture.isValid()) {
                    picture.setFavorite(false);
                }

                PictureFeatured featured = realm
                        .where(PictureFeatured.class)
                        .equalTo("id", pictureId)
                        .findFirst();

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
