package com.calteria.statusdp.picture.share;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;

/**
 * Marks a picture whose share the server has counted (ApiIntentService stores it).
 */
public class PictureShare extends RealmObject {
    /**
     * Holds only the picture's id; the object's presence is the mark.
     */
    @Expose
    private int id;

    public PictureShare() {
    }

    public PictureShare(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
