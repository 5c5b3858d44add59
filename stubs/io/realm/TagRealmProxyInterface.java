// Stand-in for Realm's generated io.realm.TagRealmProxyInterface,
// the realmGet$/realmSet$ accessors of Tag.
package io.realm;

public interface TagRealmProxyInterface {
    int realmGet$count();
    int realmGet$id();
    String realmGet$tag();
    void realmSet$count(int count);
    void realmSet$id(int id);
    void realmSet$tag(String tag);
}
