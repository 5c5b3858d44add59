/*
 * Holds one page of picture list data parsed from JSON: the "data" array becomes the picture list,
 * and the pagination object is kept beside it. As a RealmObject, all access goes through the
 * realmGet$ and realmSet$ methods. A managed proxy subclass overrides them to read and write
 * storage, while a plain instance uses the fields.
 */
package com.calteria.statusdp.picture;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calteria.statusdp.common.models.PaginationModel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.PictureResultRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class PictureResult extends RealmObject implements PictureResultRealmProxyInterface {

    @SerializedName("data")
    @Expose
    private RealmList<Picture> picture;
    @Expose
    private PaginationModel pagination;

    public PictureResult() {
        // Managed Realm proxies get their object context injected here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public RealmList<Picture> getPicture() {
        return realmGet$picture();
    }

    public void setPicture(RealmList<Picture> picture) {
        realmSet$picture(picture);
    }

    public PaginationModel getPagination() {
        return realmGet$pagination();
    }

    public void setPagination(PaginationModel pagination) {
        realmSet$pagination(pagination);
    }

    @Override
    public RealmList realmGet$picture() {
        return picture;
    }

    @Override
    public void realmSet$picture(RealmList picture) {
        this.picture = picture;
    }

    @Override
    public PaginationModel realmGet$pagination() {
        return pagination;
    }

    @Override
    public void realmSet$pagination(PaginationModel pagination) {
        this.pagination = pagination;
    }

}
