/*
 * Carries one downloaded payload: the list of groups, the list of colours and a version string,
 * each filled by Gson from fields marked @Expose. The local store inserts only the two lists. As
 * in the group model, the accessors go through realmGet$ and realmSet$, so a subclass overriding
 * those methods controls the data.
 */
package com.calteria.statusdp.picture.group;

import com.google.gson.annotations.Expose;
import com.calteria.statusdp.picture.group.color.PictureGroupColor;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.PictureGroupResultRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class PictureGroupResult extends RealmObject implements PictureGroupResultRealmProxyInterface {

    @Expose
    private RealmList<PictureGroup> group;

    @Expose
    private RealmList<PictureGroupColor> color;

    @Expose
    private String version;

    public PictureGroupResult() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public RealmList<PictureGroupColor> getColor() {
        return realmGet$color();
    }

    public void setColor(RealmList<PictureGroupColor> color) {
        realmSet$color(color);
    }

    public RealmList<PictureGroup> getGroup() {
        return realmGet$group();
    }

    public void setGroup(RealmList<PictureGroup> group) {
        realmSet$group(group);
    }

    public String getVersion() {
        return realmGet$version();
    }

    public void setVersion(String version) {
        this.realmSet$version(version);
    }

    /**
     * These accessors use the raw RealmList type. The typed getters above depend on the fields
     * holding the right element type.
     */
    @Override
    public RealmList realmGet$color() {
        return color;
    }

    @Override
    public RealmList realmGet$group() {
        return group;
    }

    @Override
    public String realmGet$version() {
        return version;
    }

    public void realmSet$color(RealmList color) {
        this.color = color;
    }

    public void realmSet$group(RealmList group) {
        this.group = group;
    }

    @Override
    public void realmSet$version(String version) {
        this.version = version;
    }
}
