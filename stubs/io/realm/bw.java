// Stand-in for Realm's generated io.realm.StatusResultRealmProxyInterface, under the obfuscated
// name the model uses: the realmGet$/realmSet$ accessors of StatusResult.
package io.realm;

import com.calteria.statusdp.common.models.PaginationModel;

public interface bw {
    PaginationModel realmGet$pagination();
    RealmList realmGet$status();
    void realmSet$pagination(PaginationModel pagination);
    void realmSet$status(RealmList status);
}
