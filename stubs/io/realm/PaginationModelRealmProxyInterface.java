// Stand-in for Realm's generated io.realm.PaginationModelRealmProxyInterface,
// the realmGet$/realmSet$ accessors of PaginationModel.
package io.realm;

public interface PaginationModelRealmProxyInterface {
    int realmGet$currentPage();
    int realmGet$from();
    int realmGet$lastPage();
    String realmGet$nextPageUrl();
    int realmGet$perPage();
    String realmGet$prevPageUrl();
    int realmGet$to();
    int realmGet$total();
    void realmSet$currentPage(int currentPage);
    void realmSet$from(int from);
    void realmSet$lastPage(int lastPage);
    void realmSet$nextPageUrl(String nextPageUrl);
    void realmSet$perPage(int perPage);
    void realmSet$prevPageUrl(String prevPageUrl);
    void realmSet$to(int to);
    void realmSet$total(int total);
}
