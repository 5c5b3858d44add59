/*
 * Holds the data for one full-screen ad and converts it to and from JSON with Gson. The dialog
 * gets the ad as a JSON string in its "ad" argument and rebuilds it with deserialize. The
 * SerializedName annotations map snake_case JSON keys onto the fields. A plain new Gson() ignores
 * @Expose, so every non-transient field is read and written either way.
 */
package com.calteria.statusdp.ad.fullscreen;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdFullscreen {
    /**
     * Values read from the action key. AdFullscreenDialogFragment opens the app URL with a web
     * fallback for 1 and the web URL for 2. Any other value, including the default 0, makes the
     * button do nothing.
     */
    public static final int ACTION_OPEN_APP_STORE = 1;
    public static final int ACTION_OPEN_WEB_LINK = 2;

    @Expose
    private int id;

    @Expose
    private int action;

    /**
     * The dialog passes this value to new File(...), so it is used as a local file path, not as a
     * URL.
     */
    @Expose
    @SerializedName("url_image")
    private String urlImage;

    @Expose
    @SerializedName("url_icon")
    private String urlIcon;

    @Expose
    private String summary;

    @Expose
    private String title;

    @Expose
    @SerializedName("button")
    private String button;

    @Expose
    @SerializedName("url_app")
    private String urlApp;

    @Expose
    @SerializedName("url_web")
    private String urlWeb;

    /**
     * Given to Color.parseColor, which accepts forms such as "#RRGGBB". The dialog catches and
     * logs values it cannot parse.
     */
    @Expose
    @SerializedName("button_color")
    private String buttonColor;

    /**
     * JSON keys that are missing leave their fields at 0 or null. A null or empty string gives
     * null, which the dialog checks for.
     */
    public static AdFullscreen deserialize(String json) {
        return new Gson().fromJson(json, AdFullscreen.class);
    }

    public int getAction() {
        return action;
    }

    public String getButton() {
        return button;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public int getId() {
        return id;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlApp() {
        return urlApp;
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getUrlWeb() {
        return urlWeb;
    }

    /**
     * Checks only for null, so an empty string still counts as an icon, and the dialog will try to
     * load it.
     */
    public boolean hasAdIcon() {
        return urlIcon != null;
    }

    public boolean hasButtonColor() {
        return buttonColor != null;
    }

    public String serialize() {
        return new Gson().toJson(this);
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlApp(String urlApp) {
        this.urlApp = urlApp;
    }

    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public void setUrlWeb(String urlWeb) {
        this.urlWeb = urlWeb;
    }
}
