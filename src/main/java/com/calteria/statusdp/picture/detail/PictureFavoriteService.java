/*
 * Forwards each favorite action, keyed by picture id, to a PictureFavoriteStore built on the given
 * Realm. The store runs its writes asynchronously, so these calls return before the data changes.
 */
package com.calteria.statusdp.picture.detail;

import io.realm.Realm;

public class PictureFavoriteService {
  private final PictureFavoriteStore store;

  public PictureFavoriteService(Realm realm) {
    this.store = new PictureFavoriteStore(realm);
  }

  public void favoritePicture(int id) {
    store.favoritePicture(id);
  }

  public void unfavorite(int id) {
    store.unfavorite(id);
  }

  public void favoriteFeatured(int id) {
    store.favoriteFeatured(id);
  }

  public void removeFavorite(int id) {
    store.removeFavorite(id);
  }

  public void clearFavorite(int id) {
    store.clearFavorite(id);
  }
}
