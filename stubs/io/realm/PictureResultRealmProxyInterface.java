// Stand-in for Realm's generated io.realm.PictureResultRealmProxyInterface,
// the realmGet$/realmSet$ accessors of PictureResult.
package io.realm;

import com.calteria.statusdp.common.models.PaginationModel;

public interface PictureResultRealmProxyInterface {
    PaginationModel realmGet$pagination();
    RealmList realmGet$picture();
    void realmSet$pagination(PaginationModel pagination);
    void realmSet$picture(RealmList picture);
}
