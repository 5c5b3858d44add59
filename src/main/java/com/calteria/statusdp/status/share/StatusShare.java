package com.calteria.statusdp.status.share;

import io.realm.ay;
import io.realm.by;
import io.realm.internal.m;

/**
 * Realm model with a single id; the accessor pair lets Realm read and write the field through its
 * proxy.
 */
public class StatusShare extends ay implements by {
    @com.google.gson.a.a_2
    private int id;

    public StatusShare() {
        // Only the Realm-generated proxy subclass is an instance of m, so this runs only for
        // managed objects.
        if (this instanceof m) {
            ((m) this).a();
        }
    }

    public StatusShare(int id) {
        if (this instanceof m) {
            ((m) this).a();
        }
        realmSet$id(id);
    }

    public int getId() {
        return realmGet$id();
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void setId(int id) {
        this.realmSet$id(id);
    }
}
