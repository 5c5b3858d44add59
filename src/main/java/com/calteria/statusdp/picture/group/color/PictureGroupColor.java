package com.calteria.statusdp.picture.group.color;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A colour that pictures can be browsed by: seeded by SeedData and replaced by the group sync;
 * the colour list is sorted on colorName.
 */
public class PictureGroupColor extends RealmObject {
    @Expose
    private int id;

    /**
     * The JSON key is "name"; the colour list is sorted on this field's name, so renaming the
     * field changes the sort key.
     */
    @Expose
    @SerializedName("name")
    private String colorName;

    /**
     * "#RRGGBB", as Color.parseColor reads it.
     */
    @Expose
    @SerializedName("code")
    private String colorCode;

    /**
     * Realm needs this no-argument constructor to create and read objects.
     */
    public PictureGroupColor() {
    }

    public PictureGroupColor(int id, String colorName, String colorCode) {
        this.id = id;
        this.colorName = colorName;
        this.colorCode = colorCode;
    }

    public int getId() {
        return id;
    }

    public String getColorName() {
        return colorName;
    }

    public String getColorCode() {
        return colorCode;
    }
}
