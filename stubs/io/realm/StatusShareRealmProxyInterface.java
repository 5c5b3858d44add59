// Stand-in for Realm's generated io.realm.StatusShareRealmProxyInterface,
// the realmGet$/realmSet$ accessors of StatusShare.
package io.realm;

public interface StatusShareRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int id);
}
