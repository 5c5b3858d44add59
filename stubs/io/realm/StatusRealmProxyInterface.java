// Stand-in for Realm's generated io.realm.StatusRealmProxyInterface,
// the realmGet$/realmSet$ accessors of Status.
package io.realm;

import java.util.Date;

public interface StatusRealmProxyInterface {
    String realmGet$content();
    Date realmGet$createdAt();
    int realmGet$familyFilterId();
    int realmGet$favoriteCount();
    int realmGet$id();
    int realmGet$isFavorite();
    int realmGet$isFeatured();
    int realmGet$languageId();
    int realmGet$length();
    int realmGet$purityId();
    int realmGet$shareCount();
    int realmGet$status();
    Date realmGet$updatedAt();
    void realmSet$content(String content);
    void realmSet$createdAt(Date createdAt);
    void realmSet$familyFilterId(int familyFilterId);
    void realmSet$favoriteCount(int favoriteCount);
    void realmSet$id(int id);
    void realmSet$isFavorite(int isFavorite);
    void realmSet$isFeatured(int isFeatured);
    void realmSet$languageId(int languageId);
    void realmSet$length(int length);
    void realmSet$purityId(int purityId);
    void realmSet$shareCount(int shareCount);
    void realmSet$status(int status);
    void realmSet$updatedAt(Date updatedAt);
}
