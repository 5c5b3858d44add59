/*
 * Response body of a status search: the statuses found under the JSON key data, plus their
 * pagination. Gson fills it through the annotated fields. The public getters and setters go
 * through the realmGet and realmSet accessors, so a Realm proxy subclass can override those to
 * reach stored data, while a plain instance uses the fields.
 */
package com.calteria.statusdp.status;

import com.calteria.statusdp.common.models.PaginationModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.StatusResultRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class StatusResult extends RealmObject implements StatusResultRealmProxyInterface {

    @Expose
    @SerializedName("data")
    private RealmList<Status> status;

    @Expose
    private PaginationModel pagination;

    public StatusResult() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    /**
     * Returns the list parsed from the data key, which may hold zero statuses.
     */
    public RealmList<Status> getStatus() {
        return realmGet$status();
    }

    public void setStatus(RealmList<Status> status) {
        realmSet$status(status);
    }

    public PaginationModel getPagination() {
        return realmGet$pagination();
    }

    public void setPagination(PaginationModel pagination) {
        realmSet$pagination(pagination);
    }

    @Override
    public PaginationModel realmGet$pagination() {
        return pagination;
    }

    @Override
    public RealmList realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$pagination(PaginationModel pagination) {
        this.pagination = pagination;
    }

    @Override
    public void realmSet$status(RealmList status) {
        this.status = status;
    }
}
