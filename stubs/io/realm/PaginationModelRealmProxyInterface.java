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
    void realmSet$currentPage(int i);
    void realmSet$from(int i);
    void realmSet$lastPage(int i);
    void realmSet$nextPageUrl(String str);
    void realmSet$perPage(int i);
    void realmSet$prevPageUrl(String str);
    void realmSet$to(int i);
    void realmSet$total(int i);
}
