package com.calteria.statusdp.picture.favorite;

import android.util.Log;

import com.calteria.statusdp.picture.Picture;
import com.calteria.statusdp.picture.featured.PictureFeatured;

import io.realm.ap;
import io.realm.bd;
import io.realm.bk;

/**
 * Realm-backed store of favorites; every write runs inside a transaction on the given realm, so
 * changes show up in any live results queried from it.
 */
public class PictureFavoriteLocal {
    private final String tag = "PictureFavoriteLocal";
    private final ap realm;

    public PictureFavoriteLocal(ap realm) {
        this.realm = realm;
    }

    /**
     * Returns live results sorted newest first by createdAt; they update as favorites are added or
     * removed.
     */
    public bd<PictureFavorite> getFavorites() {
        return realm.a(PictureFavorite.class)
                .b()
                .a("createdAt", bk.DESCENDING);
    }

    /**
     * Removes the favorite with this id and clears the favorite flag on any Picture and
     * PictureFeatured sharing the id, all in one async transaction, so the copies never disagree.
     */
    public void removeFavorite(int id) {
        realm.a(
                new ap.a_2() {
                    @Override
                    public void a(ap realm) {
                        PictureFavorite favorite = realm.a(PictureFavorite.class)
                                .a("id", id)
                                .c();
                        // A missing favorite is not an error; the flags below are still cleared.
                        if (favorite != null) {
                            favorite.deleteFromRealm();
                        }

                        Picture picture = realm.a(Picture.class)
                                .a("id", id)
                                .c();
                        if (picture != null && picture.isValid()) {
                            picture.setFavorite(false);
                        }

                        PictureFeatured featured = realm.a(PictureFeatured.class)
                                .a("id", id)
                                .c();
                        if (featured != null && featured.isValid()) {
                            featured.setFavorite(false);
                        }
                    }
                },
                new ap.a_2.a_3() {
                    @Override
                    public void a(Throwable error) {
                        // Failures are only logged; callers get no signal.
                        Log.e(tag, error.getMessage());
                    }
                }
        );
    }

    /**
     * Deletes every PictureFavorite but leaves the favorite flags on Picture and PictureFeatured
     * rows unchanged.
     */
    public void clearFavorites() {
        realm.b(new ap.a_2() {
            @Override
            public void a(ap realm) {
                realm.b(PictureFavorite.class);
            }
        });
    }
}
