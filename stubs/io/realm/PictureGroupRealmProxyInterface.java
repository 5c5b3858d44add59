// Stand-in for Realm's generated io.realm.PictureGroupRealmProxyInterface,
// the realmGet$/realmSet$ accessors of PictureGroup.
package io.realm;

public interface PictureGroupRealmProxyInterface {
    String realmGet$filterTagIds();
    int realmGet$id();
    String realmGet$image();
    int realmGet$isFeatured();
    String realmGet$name();
    String realmGet$tagIds();
    void realmSet$filterTagIds(String filterTagIds);
    void realmSet$id(int id);
    void realmSet$image(String image);
    void realmSet$isFeatured(int isFeatured);
    void realmSet$name(String name);
    void realmSet$tagIds(String tagIds);
}
