/*
 * Reads and writes the favorites table in a Realm and keeps the favorite flag on the matching
 * Picture and PictureFeatured rows in step with it. Queries run asynchronously and return live
 * results. Each write runs in an asynchronous transaction, so callers get no return value and see
 * the change only through their live results. Pictures, featured pictures and favorites are linked
 * only by equal id values.
 */
package com.calteria.statusdp.picture.favorite;

import android.util.Log;

import com.calteria.statusdp.picture.Picture;
import com.calteria.statusdp.picture.featured.PictureFeatured;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class PictureFavoriteLocal {
    private final String tag = "PictureFavoriteLocal";
    private final Realm realm;

    public PictureFavoriteLocal(Realm realm) {
        this.realm = realm;
    }

    /**
     * Returns at once with results that stay empty until the background query finishes; they then
     * update live, newest createdAt first.
     */
    public RealmResults<PictureFavorite> getFavorites() {
        return realm.where(PictureFavorite.class)
                .findAllAsync()
                .sort("createdAt", Sort.DESCENDING);
    }

    /**
     * One transaction deletes the favorite row with this id and sets the flag to 0 on the Picture
     * and PictureFeatured rows with the same id, so all three change together or not at all; a
     * failure is only logged.
     */
    public void removeFavorite(int id) {
        realm.executeTransactionAsync(
                new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        PictureFavorite favorite = realm.where(PictureFavorite.class)
                                .equalTo("id", id)
                                .findFirst();
                        if (favorite != null) {
                            favorite.deleteFromRealm();
                        }

                        // An absent row is skipped, so an id that exists in only some of the
                        // tables is still handled.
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

    /**
     * Deletes every favorite row but leaves the favorite flags on pictures as they are
     * (clearFavoriteFlags resets those); this transaction has no error callback.
     */
    public void clearFavorites() {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(PictureFavorite.class);
            }
        });
    }

    /**
     * Clears the favorite flag on every Picture and PictureFeatured row that has it set, as
     * removeFavorite does for one id; failures are only logged.
     */
    public void clearFavoriteFlags() {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Matches the int 1 that setFavorite(true) stores.
                for (Picture picture : realm.where(Picture.class).equalTo("isFavorite", 1).findAll()) {
                    picture.setFavorite(false);
                }
                for (PictureFeatured featured : realm.where(PictureFeatured.class).equalTo("isFavorite", 1).findAll()) {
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
