package com.calteria.statusdp.picture;

import io.realm.RealmObject;

/**
 * Callbacks from the picture list to its host.
 */
public interface PictureCallback<T extends RealmObject> {

    void onItemClick(int position, int id);

    void onFavoriteClick(int pictureId);

    void requestPictures(int id, String thumbnail, String image, boolean isFavorite, int resolution, int downloadCount, String sizeInKB);
}
