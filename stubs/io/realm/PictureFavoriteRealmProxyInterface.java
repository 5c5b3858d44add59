// Stand-in for Realm's generated io.realm.PictureFavoriteRealmProxyInterface,
// the realmGet$/realmSet$ accessors of PictureFavorite.
package io.realm;

import java.util.Date;

public interface PictureFavoriteRealmProxyInterface {
    int realmGet$colorId();
    Date realmGet$createdAt();
    String realmGet$description();
    int realmGet$familyFilterId();
    int realmGet$id();
    String realmGet$image();
    int realmGet$languageId();
    int realmGet$resolution();
    int realmGet$size();
    String realmGet$thumbnail();
    int realmGet$typeId();
    void realmSet$colorId(int colorId);
    void realmSet$createdAt(Date createdAt);
    void realmSet$description(String description);
    void realmSet$familyFilterId(int familyFilterId);
    void realmSet$id(int id);
    void realmSet$image(String image);
    void realmSet$languageId(int languageId);
    void realmSet$resolution(int resolution);
    void realmSet$size(int size);
    void realmSet$thumbnail(String thumbnail);
    void realmSet$typeId(int typeId);
}
