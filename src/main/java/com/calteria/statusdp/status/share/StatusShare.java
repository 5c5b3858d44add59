package com.calteria.statusdp.status.share;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.StatusShareRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class StatusShare extends RealmObject implements StatusShareRealmProxyInterface {
    @Expose
    private int id;

    public StatusShare() {
        // Only the Realm-generated proxy subclass is a RealmObjectProxy, so this runs only for
        // managed objects.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The context is injected before realmSet$id, so a managed proxy can route the write to its
     * stored data.
     */
    public StatusShare(int id) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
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
