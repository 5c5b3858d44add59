package com.calteria.statusdp.picture;

import io.realm.RealmObject;

/**
 * Callbacks from the picture list to its host.
 */
public interface PictureCallback<T extends RealmObject> {

    void onItemClick(int position, int id);

    void onFavoriteClick(int pictureId);

    void requestPictures(int languageId, String query, String tagFilter, boolean familyFilter, int resolution, int colorId, String sortOrder);
}
