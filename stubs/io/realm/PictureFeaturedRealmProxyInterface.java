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
    void realmSet$colorId(int i);
    void realmSet$createdAt(Date date);
    void realmSet$description(String str);
    void realmSet$downloadCount(int i);
    void realmSet$familyFilterId(int i);
    void realmSet$favoriteCount(int i);
    void realmSet$id(int i);
    void realmSet$image(String str);
    void realmSet$isFavorite(int i);
    void realmSet$isFeatured(int i);
    void realmSet$languageId(int i);
    void realmSet$resolution(int i);
    void realmSet$shareCount(int i);
    void realmSet$size(int i);
    void realmSet$status(int i);
    void realmSet$thumbnail(String str);
    void realmSet$typeId(int i);
    void realmSet$updatedAt(Date date);
}
