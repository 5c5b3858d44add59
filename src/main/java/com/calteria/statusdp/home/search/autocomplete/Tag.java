/*
 * A tag with a Gson-exposed id, text and count, stored as a Realm object. The public getters and
 * setters go through the realmGet$ and realmSet$ methods of TagRealmProxyInterface, which a Realm
 * proxy subclass can override to read and write the stored row; on a plain unmanaged instance they
 * only touch the fields.
 */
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
        // Only a Realm proxy instance gets its object context injected; a Tag built with new, or
        // by Gson, skips this.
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

    public int realmGet$count() {
        return this.count;
    }

    public int realmGet$id() {
        return this.id;
    }

    public String realmGet$tag() {
        return this.tag;
    }

    public void realmSet$count(int count) {
        this.count = count;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    public void setCount(int count) {
        realmSet$count(count);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setTag(String tag) {
        realmSet$tag(tag);
    }
}
