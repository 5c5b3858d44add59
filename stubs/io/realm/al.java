// Stand-in for Realm's generated io.realm.PictureResultRealmProxyInterface, under the obfuscated
// name the model uses: the realmGet$/realmSet$ accessors of PictureResult.
package io.realm;

import com.calteria.statusdp.common.models.PaginationModel;

public interface al {
    PaginationModel realmGet$pagination();
    RealmList realmGet$picture();
    void realmSet$pagination(PaginationModel pagination);
    void realmSet$picture(RealmList picture);
}
