/*
 * A push notification payload parsed from JSON with Gson, with snake_case keys mapped onto the URL
 * fields. The action constants decide what tapping opens, the channel number chooses an Android
 * notification channel id, and the has* checks tell the display code which optional URLs and
 * images are present.
 */
package com.calteria.statusdp.notification;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {
    /**
     * ACTION_OPEN_WEBSITE, and any action number not listed here, falls to the display code's
     * default branch, which opens the web URL.
     */
    public static final int ACTION_OPEN_APP = 1;
    public static final int ACTION_OPEN_APP_STORE = 2;
    public static final int ACTION_OPEN_WEBSITE = 3;
    @Expose
    private int action;
    @Expose
    @SerializedName("app_url")
    private String appUrl;
    @Expose
    private int channel;
    @Expose
    @SerializedName("icon_url")
    private String iconUrl;
    @Expose
    private int id;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    private String summary;
    @Expose
    private String title;
    @Expose
    @SerializedName("web_url")
    private String webUrl;

    public static Notification deserialize(String jsonString) {
        return new Gson().fromJson(jsonString, Notification.class);
    }

    public int getAction() {
        return this.action;
    }

    public String getAppUrl() {
        return this.appUrl;
    }

    public int getChannel() {
        return this.channel;
    }

    /**
     * Channel 1 maps to "update" and 2 to "promotion"; any other value, including 0 when the key
     * is absent, maps to "other".
     */
    public String getChannelId() {
        switch (this.channel) {
            case 1:
                return "update";
            case 2:
                return "promotion";
            default:
                return "other";
        }
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public int getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getTitle() {
        return this.title;
    }

    public String getWebUrl() {
        return this.webUrl;
    }

    /**
     * These checks test only for null, so an empty string counts as present.
     */
    public boolean hasAppUrl() {
        return this.appUrl != null;
    }

    public boolean hasIcon() {
        return this.iconUrl != null;
    }

    public boolean hasImage() {
        return this.imageUrl != null;
    }

    public boolean hasWebUrl() {
        return this.webUrl != null;
    }

    public String serialize() {
        return new Gson().toJson(this);
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
