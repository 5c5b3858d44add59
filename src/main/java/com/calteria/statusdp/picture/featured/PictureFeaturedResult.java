package com.calteria.statusdp.picture.featured;

import com.calteria.statusdp.home.collection.Collection;

import io.realm.au;

/**
 * Response body of the featured request: pictures under "data", collections under "collection",
 * and a version string used to skip unchanged content.
 */
public class PictureFeaturedResult {
    @com.google.gson.a.a_2
    @com.google.gson.a.c_2(a = "collection")
    private au<Collection> featuredCollection;
    @com.google.gson.a.a_2
    @com.google.gson.a.c_2(a = "data")
    private au<PictureFeatured> featuredPicture;
    @com.google.gson.a.a_2
    private String version;

    public au<Collection> getFeaturedCollection() {
        return featuredCollection;
    }

    /**
     * May be null if the response lacks "data".
     */
    public au<PictureFeatured> getFeaturedPicture() {
        return featuredPicture;
    }

    public String getVersion() {
        return version;
    }

    public void setFeaturedCollection(au<Collection> collections) {
        this.featuredCollection = collections;
    }

    public void setFeaturedPicture(au<PictureFeatured> pictures) {
        this.featuredPicture = pictures;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
