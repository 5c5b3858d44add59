// Stand-in for Realm's generated io.realm.PictureDownloadRealmProxyInterface,
// the realmGet$/realmSet$ accessors of PictureDownload.
package io.realm;

public interface PictureDownloadRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int id);
}
