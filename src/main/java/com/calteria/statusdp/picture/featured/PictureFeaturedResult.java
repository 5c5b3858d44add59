/*
 * Holds the parsed featured response: JSON "data" becomes the picture list, "collection" the
 * collection list, and "version" the value the view model compares and stores to decide whether to
 * save a response.
 */
package com.calteria.statusdp.picture.featured;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.calteria.statusdp.home.collection.Collection;

import io.realm.RealmList;

public class PictureFeaturedResult {
    @Expose
    @SerializedName("collection")
    private RealmList<Collection> featuredCollection;
    @Expose
    @SerializedName("data")
    private RealmList<PictureFeatured> featuredPicture;
    @Expose
    private String version;

    public RealmList<Collection> getFeaturedCollection() {
        return featuredCollection;
    }

    public RealmList<PictureFeatured> getFeaturedPicture() {
        return featuredPicture;
    }

    public String getVersion() {
        return version;
    }

    public void setFeaturedCollection(RealmList<Collection> collections) {
        this.featuredCollection = collections;
    }

    public void setFeaturedPicture(RealmList<PictureFeatured> pictures) {
        this.featuredPicture = pictures;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
