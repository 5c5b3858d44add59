package com.calteria.statusdp.home.search.autocomplete;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.TagRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Tag extends RealmObject implements TagRealmProxyInterface {
    @Expose
    private int count;
    @Expose
    private int id;
    @Expose
    private String tag;

    public Tag() {
        // Realm gives managed instances a proxy subclass; only those need their object context
        // injected when constructed.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getCount() {
        return realmGet$count();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getTag() {
        return realmGet$tag();
    }

    /**
     * These realmGet$/realmSet$ accessors are what the public getters and setters route through,
     * so managed proxies can override them.
     */
    public int realmGet$count() {
        return this.count;
    }

    public int realmGet$id() {
        return this.id;
    }

    public String realmGet$tag() {
        return this.tag;
    }

    public void realmSet$count(int i) {
        this.count = i;
    }

    public void realmSet$id(int i) {
        this.id = i;
    }

    public void realmSet$tag(String str) {
        this.tag = str;
    }

    public void setCount(int i) {
        realmSet$count(i);
    }

    public void setId(int i) {
        realmSet$id(i);
    }

    public void setTag(String str) {
        realmSet$tag(str);
    }
}
