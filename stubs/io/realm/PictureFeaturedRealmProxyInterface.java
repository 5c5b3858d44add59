// Stand-in for Realm's generated io.realm.PictureFeaturedRealmProxyInterface,
// the realmGet$/realmSet$ accessors of PictureFeatured.
package io.realm;

import java.util.Date;

public interface PictureFeaturedRealmProxyInterface {
    int realmGet$colorId();
    Date realmGet$createdAt();
    String realmGet$description();
    int realmGet$downloadCount();
    int realmGet$familyFilterId();
    int realmGet$favoriteCount();
    int realmGet$id();
    String realmGet$image();
    int realmGet$isFavorite();
    int realmGet$isFeatured();
    int realmGet$languageId();
    int realmGet$resolution();
    int realmGet$shareCount();
    int realmGet$size();
    int realmGet$status();
    String realmGet$thumbnail();
    int realmGet$typeId();
    Date realmGet$updatedAt();
    void realmSet$colorId(int colorId);
    void realmSet$createdAt(Date createdAt);
    void realmSet$description(String description);
    void realmSet$downloadCount(int downloadCount);
    void realmSet$familyFilterId(int familyFilterId);
    void realmSet$favoriteCount(int favoriteCount);
    void realmSet$id(int id);
    void realmSet$image(String image);
    void realmSet$isFavorite(int isFavorite);
    void realmSet$isFeatured(int isFeatured);
    void realmSet$languageId(int languageId);
    void realmSet$resolution(int resolution);
    void realmSet$shareCount(int shareCount);
    void realmSet$size(int size);
    void realmSet$status(int status);
    void realmSet$thumbnail(String thumbnail);
    void realmSet$typeId(int typeId);
    void realmSet$updatedAt(Date updatedAt);
}
