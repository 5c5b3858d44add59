/*
 * Realm-persisted status entry that Gson also fills from JSON, with snake_case keys mapped onto
 * camelCase fields. Every public getter and setter goes through a realmGet$ or realmSet$ accessor.
 * On an unmanaged object these read and write the fields directly, while Realm's generated proxy
 * subclass overrides them to read and write the database. That is why no public method touches a
 * field itself. The favorite and featured flags are stored as ints, 1 meaning set, and are also
 * offered as booleans.
 */
package com.calteria.statusdp.status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.StatusRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class Status extends RealmObject implements StatusRealmProxyInterface {

    @SerializedName("created_at")
    @Expose
    private Date createdAt;
    @Expose
    @SerializedName("family_filter_id")
    private int familyFilterId;
    @Expose
    @SerializedName("count_favorite")
    private int favoriteCount;
    @Expose
    @SerializedName("is_featured")
    private int isFeatured;
    @Expose
    @SerializedName("language_id")
    private int languageId;
    @Expose
    @SerializedName("purity_id")
    private int purityId;
    @Expose
    @SerializedName("count_share")
    private int shareCount;
    @Expose
    @SerializedName("updated_at")
    private Date updatedAt;
    @Expose
    private int id;
    @Expose
    private int length;
    @Expose
    private int status;
    @Expose
    private String content;
    /**
     * Only the value 1 counts as favorited; isFavorite() turns any other value into false.
     */
    @Expose
    @SerializedName("is_favorite")
    private int isFavorite;

    /**
     * A Realm proxy has to inject its object context before any accessor runs, so this check comes
     * first.
     */
    public Status() {
        // Realm proxies need their object context set up before any field access.
        if(this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        // Written through the accessor, not the field, so a proxy records the default of 0 as
        // well.
        this.realmSet$isFavorite(0);
    }

    public String getContent() {
        return this.realmGet$content();
    }

    public Date getCreatedAt() {
        return this.realmGet$createdAt();
    }

    public int getFamilyFilterId() {
        return this.realmGet$familyFilterId();
    }

    public int getFavoriteCount() {
        return this.realmGet$favoriteCount();
    }

    public int getId() {
        return this.realmGet$id();
    }

    public int getIsFavorite() {
        return this.realmGet$isFavorite();
    }

    public int getIsFeatured() {
        return this.realmGet$isFeatured();
    }

    public int getLanguageId() {
        return this.realmGet$languageId();
    }

    public int getLength() {
        return this.realmGet$length();
    }

    public int getPurityId() {
        return this.realmGet$purityId();
    }

    public int getShareCount() {
        return this.realmGet$shareCount();
    }

    public int getStatus() {
        return this.realmGet$status();
    }

    public Date getUpdatedAt() {
        return this.realmGet$updatedAt();
    }

    /**
     * True only for exactly 1, so a stored 2 or -1 reads as not favorited.
     */
    public boolean isFavorite() {
        return this.realmGet$isFavorite() == 1;
    }

    /**
     * Same rule as isFavorite(): only 1 counts as featured.
     */
    public boolean isFeatured() {
        return this.realmGet$isFeatured() == 1;
    }

    /**
     * The realmGet$ and realmSet$ methods are the storage layer for the public accessors; a
     * managed proxy replaces them, so plain field reads in this class would miss database values.
     */
    @Override
    public String realmGet$content() {
        return this.content;
    }

    @Override
    public Date realmGet$createdAt() {
        return this.createdAt;
    }

    @Override
    public int realmGet$familyFilterId() {
        return this.familyFilterId;
    }

    @Override
    public int realmGet$favoriteCount() {
        return this.favoriteCount;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public int realmGet$isFavorite() {
        return this.isFavorite;
    }

    @Override
    public int realmGet$isFeatured() {
        return this.isFeatured;
    }

    @Override
    public int realmGet$languageId() {
        return this.languageId;
    }

    @Override
    public int realmGet$length() {
        return this.length;
    }

    @Override
    public int realmGet$purityId() {
        return this.purityId;
    }

    @Override
    public int realmGet$shareCount() {
        return this.shareCount;
    }

    @Override
    public int realmGet$status() {
        return this.status;
    }

    @Override
    public Date realmGet$updatedAt() {
        return this.updatedAt;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$familyFilterId(int familyFilterId) {
        this.familyFilterId = familyFilterId;
    }

    @Override
    public void realmSet$favoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    @Override
    public void realmSet$isFeatured(int isFeatured) {
        this.isFeatured = isFeatured;
    }

    @Override
    public void realmSet$languageId(int languageId) {
        this.languageId = languageId;
    }

    @Override
    public void realmSet$length(int length) {
        this.length = length;
    }

    @Override
    public void realmSet$purityId(int purityId) {
        this.purityId = purityId;
    }

    @Override
    public void realmSet$shareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$updatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setContent(String content) {
        this.realmSet$content(content);
    }

    public void setCreatedAt(Date createdAt) {
        this.realmSet$createdAt(createdAt);
    }

    public void setFamilyFilterId(int familyFilterId) {
        this.realmSet$familyFilterId(familyFilterId);
    }

    /**
     * Maps true to 1 and false to 0, the only values isFavorite() tells apart.
     */
    public void setFavorite(boolean isFavorite) {
        this.realmSet$isFavorite(isFavorite ? 1 : 0);
    }

    public void setFavoriteCount(int favoriteCount) {
        this.realmSet$favoriteCount(favoriteCount);
    }

    public void setId(int id) {
        this.realmSet$id(id);
    }

    /**
     * Stores the raw int unchanged; any value other than 1 makes isFavorite() report false.
     */
    public void setIsFavorite(int isFavorite) {
        this.realmSet$isFavorite(isFavorite);
    }

    public void setIsFeatured(int isFeatured) {
        this.realmSet$isFeatured(isFeatured);
    }

    public void setLanguageId(int languageId) {
        this.realmSet$languageId(languageId);
    }

    public void setLength(int length) {
        this.realmSet$length(length);
    }

    public void setPurityId(int purityId) {
        this.realmSet$purityId(purityId);
    }

    public void setShareCount(int shareCount) {
        this.realmSet$shareCount(shareCount);
    }

    public void setStatus(int status) {
        this.realmSet$status(status);
    }

    public void setUpdatedAt(Date updatedAt) {
        this.realmSet$updatedAt(updatedAt);
    }
}
