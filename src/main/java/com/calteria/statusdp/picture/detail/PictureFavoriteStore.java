/*
 * Keeps a picture's favorite state in step across three Realm tables that share one id: Picture,
 * PictureFeatured and PictureFavorite. Adding copies the source row's fields into a new
 * PictureFavorite and sets the favorite flag on whichever of the other rows exist. Removing
 * deletes the PictureFavorite row and clears both flags. Each public method runs its steps in one
 * async Realm transaction on the Realm given to the constructor, so it returns at once and
 * failures only reach the log.
 */
package com.calteria.statusdp.picture.detail;

import android.util.Log;

import com.calteria.statusdp.picture.Picture;
import com.calteria.statusdp.picture.favorite.PictureFavorite;
import com.calteria.statusdp.picture.featured.PictureFeatured;

import io.realm.Realm;

import java.util.Date;

public class PictureFavoriteStore {
  private final String logTag = "PictureDetailLocal";
  private final Realm realm;

  public PictureFavoriteStore(Realm realm) {
    this.realm = realm;
  }

  // Copies the picture into the favorites and flags it in the featured list too.
  public void favoritePicture(final int id) {
    // The transaction runs off the calling thread with its own Realm instance, the execute
    // parameter that shadows the field, so every query and write inside uses that instance. If
    // execute throws, Realm rolls back all its steps and calls the OnError below.
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        Picture picture = realm.where(Picture.class).equalTo("id", id).findFirst();

        // With no Picture row for the id the method writes nothing: no favorite is created and the
        // featured flag stays as it is.
        if (picture == null || !picture.isValid()) {
          return;
        }

        // Builds an unmanaged object and copies it in, so the favorite row holds its own copy of
        // the picture's fields rather than a link to the Picture row.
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
        // This is the time of favoriting, not the picture's own creation time.
        favorite.setCreatedAt(new Date());
        realm.copyToRealm(favorite);

        // Example: favoritePicture(7) with Picture 7 present but no PictureFeatured 7 adds
        // favorite 7 and flags Picture 7, and this featured step is skipped.
        PictureFeatured pictureFeatured = realm.where(PictureFeatured.class).equalTo("id", id).findFirst();
        if (pictureFeatured != null && pictureFeatured.isValid()) {
          pictureFeatured.setFavorite(true);
        }

        picture.setFavorite(true);
      }
    }, new Realm.Transaction.OnError() {
      @Override
      public void onError(Throwable error) {
        // Only the exception message is logged; the caller is not told that the transaction
        // failed.
        Log.e(logTag, error.getMessage());
      }
    });
  }

  public void unfavorite(final int id) {
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        // Each of the three steps checks its own row, so an id missing from one table is skipped
        // there and the other steps still run. An id found nowhere commits an empty transaction.
        PictureFavorite favorite = realm.where(PictureFavorite.class).equalTo("id", id).findFirst();
        if (favorite != null && favorite.isValid()) {
          favorite.deleteFromRealm();
        }

        Picture picture = realm.where(Picture.class).equalTo("id", id).findFirst();
        if (picture != null && picture.isValid()) {
          picture.setFavorite(false);
        }

        PictureFeatured pictureFeatured = realm.where(PictureFeatured.class).equalTo("id", id).findFirst();
        if (pictureFeatured != null && pictureFeatured.isValid()) {
          pictureFeatured.setFavorite(false);
        }
      }
    }, new Realm.Transaction.OnError() {
      @Override
      public void onError(Throwable error) {
        Log.e(logTag, error.getMessage());
      }
    });
  }

  // Copies the featured picture into the favorites and flags it in the picture list too.
  public void favoriteFeatured(final int id) {
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        // Here the PictureFeatured row is the required one and the Picture row is optional, the
        // reverse of favoritePicture.
        PictureFeatured featured = realm.where(PictureFeatured.class).equalTo("id", id).findFirst();

        if (featured == null || !featured.isValid()) {
          return;
        }

        PictureFavorite favorite = new PictureFavorite();
        favorite.setId(featured.getId());
        favorite.setLanguageId(featured.getLanguageId());
        favorite.setFamilyFilterId(featured.getFamilyFilterId());
        favorite.setTypeId(featured.getTypeId());
        favorite.setColorId(featured.getColorId());
        favorite.setImage(featured.getImage());
        favorite.setThumbnail(featured.getThumbnail());
        favorite.setDescription(featured.getDescription());
        favorite.setResolution(featured.getResolution());
        favorite.setSize(featured.getSize());
        favorite.setCreatedAt(new Date());
        realm.copyToRealm(favorite);

        featured.setFavorite(true);

        Picture picture = realm.where(Picture.class).equalTo("id", id).findFirst();
        if (picture != null && picture.isValid()) {
          picture.setFavorite(true);
        }
      }
    }, new Realm.Transaction.OnError() {
      @Override
      public void onError(Throwable error) {
        Log.e(logTag, error.getMessage());
      }
    });
  }

  /**
   * Runs the same three steps as unfavorite: delete the favorite row, then clear both flags.
   */
  public void removeFavorite(final int id) {
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        PictureFavorite favorite = realm.where(PictureFavorite.class).equalTo("id", id).findFirst();
        if (favorite != null && favorite.isValid()) {
          favorite.deleteFromRealm();
        }

        Picture picture = realm.where(Picture.class).equalTo("id", id).findFirst();
        if (picture != null && picture.isValid()) {
          picture.setFavorite(false);
        }

        PictureFeatured pictureFeatured = realm.where(PictureFeatured.class).equalTo("id", id).findFirst();
        if (pictureFeatured != null && pictureFeatured.isValid()) {
          pictureFeatured.setFavorite(false);
        }
      }
    }, new Realm.Transaction.OnError() {
      @Override
      public void onError(Throwable error) {
        Log.e(logTag, error.getMessage());
      }
    });
  }

  /**
   * Runs the same steps as unfavorite and removeFavorite, in its own transaction for each call.
   */
  public void clearFavorite(final int id) {
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        PictureFavorite favorite = realm.where(PictureFavorite.class).equalTo("id", id).findFirst();
        if (favorite != null && favorite.isValid()) {
          favorite.deleteFromRealm();
        }

        Picture picture = realm.where(Picture.class).equalTo("id", id).findFirst();
        if (picture != null && picture.isValid()) {
          picture.setFavorite(false);
        }

        PictureFeatured pictureFeatured = realm.where(PictureFeatured.class).equalTo("id", id).findFirst();
        if (pictureFeatured != null && pictureFeatured.isValid()) {
          pictureFeatured.setFavorite(false);
        }
      }
    }, new Realm.Transaction.OnError() {
      @Override
      public void onError(Throwable error) {
        Log.e(logTag, error.getMessage());
      }
    });
  }
}
