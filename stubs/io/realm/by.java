// Stand-in for Realm's generated io.realm.StatusShareRealmProxyInterface, under the obfuscated
// name the model uses: the realmGet$/realmSet$ accessors of StatusShare.
package io.realm;

public interface by {
    int realmGet$id();
    void realmSet$id(int id);
}
