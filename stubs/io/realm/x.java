// Stand-in for Realm's generated io.realm.PictureDownloadRealmProxyInterface, under the obfuscated
// name the model uses: the realmGet$/realmSet$ accessors of PictureDownload.
package io.realm;

public interface x {
    int realmGet$id();
    void realmSet$id(int id);
}
