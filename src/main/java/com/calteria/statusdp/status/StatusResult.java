package com.calteria.statusdp.status;

import com.calteria.statusdp.common.models.PaginationModel;

import io.realm.au;
import io.realm.ay;
import io.realm.bw;
import io.realm.internal.m;

public class StatusResult extends ay implements bw {

    /**
     * The "data" key in the response JSON maps to this field, not a key named "status".
     */
    @com.google.gson.a.a_2
    @com.google.gson.a.c_2(a = "data")
    private au<Status> status;

    @com.google.gson.a.a_2
    private PaginationModel pagination;

    /**
     * The instanceof check only passes for generated proxy subclasses, so plain instances skip the
     * call.
     */
    public StatusResult() {
        // Realm proxies need their object context injected on creation
        if (this instanceof m) {
            ((m) this).a();
        }
    }


    /**
     * Accessors go through the realmGet$/realmSet$ pair so a proxy subclass can override them.
     */
    public au<Status> getStatus() {
        return realmGet$status();
    }

    public void setStatus(au<Status> status) {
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
    public au realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$pagination(PaginationModel pagination) {
        this.pagination = pagination;
    }

    @Override
    public void realmSet$status(au status) {
        this.status = status;
    }
}
