/*
 * Stores one favorited status as a Realm object, and Gson maps it to and from JSON using the
 * snake_case names given for the multi-word fields. The favorites screen shows content, removes a
 * favorite by id and orders the list by createdAt, newest first.
 */
package com.calteria.statusdp.status.favorite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.Date;

public class StatusFavorite extends RealmObject {

    @Expose
    private int id;

    @SerializedName("created_at")
    @Expose
    private Date createdAt;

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

    @Expose
    private String content;

    /**
     * Realm needs a public no-argument constructor to create managed instances of this class.
     */
    public StatusFavorite() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Always true. A row in this table is a favorite simply because it exists, so no flag field is
     * stored, and un-favoriting deletes the row instead.
     */
    public boolean isFavorite() {
        return true;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public int getPurityId() {
        return purityId;
    }

    public void setPurityId(int purityId) {
        this.purityId = purityId;
    }

    public int getFamilyFilterId() {
        return familyFilterId;
    }

    public void setFamilyFilterId(int familyFilterId) {
        this.familyFilterId = familyFilterId;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
