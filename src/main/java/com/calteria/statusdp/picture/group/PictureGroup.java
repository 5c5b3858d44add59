/*
 * Holds one picture group as a Realm record that Gson also fills from JSON. Only fields marked
 * @Expose take part, and three of them take their JSON keys from @SerializedName. Every public
 * getter and setter goes through the matching realmGet$ or realmSet$ method instead of touching
 * the field directly. A subclass that overrides those accessors therefore controls all reads and
 * writes, while a plain instance made with new simply uses its own fields.
 */
package com.calteria.statusdp.picture.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.PictureGroupRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class PictureGroup extends RealmObject implements PictureGroupRealmProxyInterface {

    /**
     * The local store's featured query compares this against 1, so any other value leaves the
     * group out of the featured list.
     */
    @Expose
    @SerializedName("is_featured")
    private int isFeatured;

    @Expose
    private int id;

    @Expose
    private String name;

    /**
     * Kept as one string and never parsed here. A click passes it unchanged to the activity, which
     * forwards it to the picture screen as the filterTagIds extra.
     */
    @Expose
    @SerializedName("filter_tags")
    private String filterTagIds;

    @Expose
    @SerializedName("tags")
    private String tagIds;

    @Expose
    private String image;

    /**
     * The instanceof check is false for objects made with new, so only a proxy subclass makes the
     * injection call.
     */
    public PictureGroup() {
        // managed proxies need their Realm context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The context is injected before any value is set, and each value goes through its realmSet$
     * method. A subclass that overrides those methods therefore receives the values instead of the
     * plain fields.
     */
    public PictureGroup(int id, String name, String image, int isFeatured, String filterTagIds, String tagIds) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$name(name);
        realmSet$image(image);
        realmSet$isFeatured(isFeatured);
        realmSet$filterTagIds(filterTagIds);
        realmSet$tagIds(tagIds);
    }

    public String getFilterTagIds() {
        return realmGet$filterTagIds();
    }

    public void setFilterTagIds(String filterTagIds) {
        realmSet$filterTagIds(filterTagIds);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        this.realmSet$id(id);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        this.realmSet$image(image);
    }

    public int getIsFeatured() {
        return realmGet$isFeatured();
    }

    public void setIsFeatured(int isFeatured) {
        this.realmSet$isFeatured(isFeatured);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public String getTagIds() {
        return realmGet$tagIds();
    }

    public void setTagIds(String tagIds) {
        this.realmSet$tagIds(tagIds);
    }

    /**
     * These realmGet$ and realmSet$ methods are the only code that touches the fields. Overriding
     * them redirects every getter and setter above.
     */
    @Override
    public String realmGet$filterTagIds() {
        return filterTagIds;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public int realmGet$isFeatured() {
        return isFeatured;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$tagIds() {
        return tagIds;
    }

    @Override
    public void realmSet$filterTagIds(String filterTagIds) {
        this.filterTagIds = filterTagIds;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$isFeatured(int isFeatured) {
        this.isFeatured = isFeatured;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$tagIds(String tagIds) {
        this.tagIds = tagIds;
    }
    
}
