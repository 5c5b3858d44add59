/*
 * Holds one status group as a Realm-persisted record that Gson fills from JSON. Only @Expose
 * fields are mapped, and is_featured, filter_tags and tags are renamed to Java fields by
 * @SerializedName. The local source queries isFeatured and name by these field names, and the view
 * holder reads name, image, id and both tag strings when a row is shown or tapped.
 */
package com.calteria.statusdp.status.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class StatusGroup extends RealmObject {
    @Expose
    private int id;

    @Expose
    private String name;

    @Expose
    private String image;

    /**
     * Stored as an int, not a boolean. The featured query matches the value 1 exactly, so any
     * other number keeps the group out of the featured row, while every group, featured or not, is
     * in the sorted full list.
     */
    @SerializedName(value = "is_featured")
    @Expose
    private int isFeatured;

    @Expose
    @SerializedName(value = "filter_tags")
    private String filterTagIds;

    @Expose
    @SerializedName(value = "tags")
    private String tagIds;

    /**
     * Realm and Gson use this no-argument constructor to create instances.
     */
    public StatusGroup() {

    }

    public StatusGroup(int id,
                       String name,
                       String image,
                       int isFeatured,
                       String filterTagIds,
                       String tagIds) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.isFeatured = isFeatured;
        this.filterTagIds = filterTagIds;
        this.tagIds = tagIds;
    }

    public String getFilterTagIds() {
        return filterTagIds;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsFeatured() {
        return isFeatured;
    }

    public String getName() {
        return name;
    }

    public String getTagIds() {
        return tagIds;
    }

    public void setFilterTagIds(String filterTagIds) {
        this.filterTagIds = filterTagIds;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFeatured(int isFeatured) {
        this.isFeatured = isFeatured;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }
}
