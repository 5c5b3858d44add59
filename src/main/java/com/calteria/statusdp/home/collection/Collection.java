package com.calteria.statusdp.home.collection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A featured collection on a home tab, from the featured responses. type says the tab (1 status,
 * 2 picture), status 1 shows it, priority orders it; kind says what a tap opens: a list of the
 * tagged items (1), an app-store page (2) or a web link (3).
 */
public class Collection extends RealmObject {
    @Expose
    private int id;

    @Expose
    private int type;

    @Expose
    private int status;

    @Expose
    private int priority;

    @Expose
    private int kind;

    @Expose
    private String title;

    @Expose
    private String image;

    /**
     * The JSON names differ from the field names. Tag id lists are kept as single strings and
     * passed on as they are.
     */
    @Expose
    @SerializedName("filter_tags")
    private String filterTagIds;

    @Expose
    @SerializedName("tags")
    private String tagIds;

    @Expose
    @SerializedName("url_app")
    private String urlApp;

    @Expose
    @SerializedName("url_web")
    private String urlWeb;

    public int getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getFilterTagIds() {
        return filterTagIds;
    }

    public String getTagIds() {
        return tagIds;
    }

    public String getUrlApp() {
        return urlApp;
    }

    public String getUrlWeb() {
        return urlWeb;
    }
}
