// Stand-in for Realm's generated io.realm.StatusResultRealmProxyInterface,
// the realmGet$/realmSet$ accessors of StatusResult.
package io.realm;

import com.calteria.statusdp.common.models.PaginationModel;

public interface StatusResultRealmProxyInterface {
    PaginationModel realmGet$pagination();
    RealmList realmGet$status();
    void realmSet$pagination(PaginationModel pagination);
    void realmSet$status(RealmList status);
}
