/*
 * Gson target for the featured API response: the "collection" list, the "data" list of statuses,
 * and a version string. StatusFeaturedViewModel compares the version with the stored one. Only
 * when they differ does StatusFeaturedLocalStore.saveResult insert the two lists into Realm, after
 * setting each status's favorite flag. The lists are Realm lists, and the favorite setting in
 * saveResult changes them in place.
 */
package com.calteria.statusdp.status.featured;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calteria.statusdp.home.collection.Collection;

import io.realm.RealmList;
import io.realm.RealmObject;

public class StatusFeaturedResult extends RealmObject {
    @SerializedName("collection")
    @Expose
    private RealmList<Collection> featuredCollection;
    @SerializedName("data")
    @Expose
    private RealmList<StatusFeatured> featuredStatus;
    @Expose
    private String version;

    public RealmList<Collection> getFeaturedCollection() {
        return featuredCollection;
    }

    public void setFeaturedCollection(RealmList<Collection> featuredCollection) {
        this.featuredCollection = featuredCollection;
    }

    public RealmList<StatusFeatured> getFeaturedStatus() {
        return featuredStatus;
    }

    public void setFeaturedStatus(RealmList<StatusFeatured> featuredStatus) {
        this.featuredStatus = featuredStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
