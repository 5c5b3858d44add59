/*
 * Holds one featured status as both a Gson target for the API JSON and a Realm row, with id as
 * primary key so the store's lookups by "id" find at most one row. The snake_case JSON keys are
 * mapped by @SerializedName, and only @Expose fields take part. The flags isFeatured and
 * isFavorite are kept as ints and read two ways: raw through getIsFeatured and getIsFavorite, or
 * as booleans where only the value 1 counts as true.
 */
package com.calteria.statusdp.status.featured;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class StatusFeatured extends RealmObject {
    /**
     * Primary key, so one row per id; StatusFeaturedLocalStore clears the table before inserting a
     * new set, so reused ids don't meet old rows.
     */
    @PrimaryKey
    @Expose
    private int id;
    @Expose
    private String content;
    @SerializedName("language_id")
    @Expose
    private int languageId;
    @SerializedName("purity_id")
    @Expose
    private int purityId;
    @SerializedName("family_filter_id")
    @Expose
    private int familyFilterId;
    @Expose
    private int length;
    @SerializedName("is_featured")
    @Expose
    private int isFeatured;
    @SerializedName(value = "created_at")
    @Expose
    private Date createdAt;
    @SerializedName(value = "updated_at")
    @Expose
    private Date updatedAt;
    @Expose
    private int status;
    @SerializedName("count_share")
    @Expose
    private int shareCount;
    @SerializedName("count_favorite")
    @Expose
    private int favoriteCount;
    /**
     * Can arrive from JSON, but StatusFeaturedLocalStore also writes it: saveResult sets it from
     * the local favorites table when any of the result's ids are favorites, and addFavorite and
     * removeFavorite flip it.
     */
    @SerializedName("is_favorite")
    @Expose
    private int isFavorite;

    public StatusFeatured() {
        // A new object starts as not favorite; JSON without is_favorite leaves it at 0.
        isFavorite = 0;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public int getFamilyFilterId() {
        return familyFilterId;
    }

    public void setFamilyFilterId(int familyFilterId) {
        this.familyFilterId = familyFilterId;
    }

    /**
     * Only exactly 1 reads as featured; 0, 2 or -1 all give false.
     */
    public boolean isFeatured() {
        return isFeatured == 1;
    }

    public int getIsFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(int isFeatured) {
        this.isFeatured = isFeatured;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Same rule as isFeatured: only 1 is true.
     */
    public boolean isFavorite() {
        return isFavorite == 1;
    }

    /**
     * Writes 1 or 0, so a value set here always reads back the same through isFavorite().
     */
    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite ? 1 : 0;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getPurityId() {
        return purityId;
    }

    public void setPurityId(int purityId) {
        this.purityId = purityId;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
