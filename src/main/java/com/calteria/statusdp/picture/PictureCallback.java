/*
 * Callback contract for picture rows: adding and removing a favorite, and opening a picture with
 * its details passed as separate values.
 */
package com.calteria.statusdp.picture;

import io.realm.RealmObject;

public interface PictureCallback<T extends RealmObject> {

    void onAddFavoriteClick(int position, int id);

    void onRemoveFavoriteClick(int pictureId);

    void onPictureClick(int id, String thumbnail, String image, boolean isFavorite, int resolution, int downloadCount, String sizeInKB);
}
