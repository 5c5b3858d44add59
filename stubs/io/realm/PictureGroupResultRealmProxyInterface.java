// Stand-in for Realm's generated io.realm.PictureGroupResultRealmProxyInterface,
// the realmGet$/realmSet$ accessors of PictureGroupResult.
package io.realm;

public interface PictureGroupResultRealmProxyInterface {
    RealmList realmGet$color();
    RealmList realmGet$group();
    String realmGet$version();
    void realmSet$color(RealmList color);
    void realmSet$group(RealmList group);
    void realmSet$version(String version);
}
