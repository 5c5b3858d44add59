package com.calteria.statusdp.setting;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The user's settings, kept by AppData as JSON in the preferences: full screen, push
 * notifications, the family filter sent to the server (0 off, 1 on) and the image cache size in
 * MB (100 to 500, read by GlideConfigModule).
 */
public class Setting {
    private static final int MIN_CACHE_SIZE = 100;
    private static final int MAX_CACHE_SIZE = 500;

    /**
     * Setting has a no-argument constructor, so Gson keeps these initial values for keys missing
     * from the stored JSON.
     */
    @SerializedName("fullscreen")
    private boolean fullscreenEnabled = false;

    @SerializedName("push_notification")
    private boolean pushNotificationEnabled = true;

    @SerializedName("family_filter")
    private int familyFilter = 1;

    @SerializedName("cache_size")
    private int cacheSize = 200;

    public static Setting getDefaultSettings() {
        return new Setting();
    }

    /**
     * Null when the text is not a settings object or its cache size is out of range.
     */
    public static Setting deserialize(String serialized) {
        try {
            Setting setting = new Gson().fromJson(serialized, Setting.class);
            // fromJson gives null for empty text; a size outside 100 to 500, such as 1000, rejects
            // the whole object.
            if (setting == null || setting.cacheSize < MIN_CACHE_SIZE || setting.cacheSize > MAX_CACHE_SIZE) {
                return null;
            }
            return setting;
        } catch (RuntimeException e) {
            // Malformed text such as "{fullscreen" makes Gson throw; the caller then gets null, as
            // for a bad size.
            return null;
        }
    }

    public String serialize() {
        return new Gson().toJson(this);
    }

    public boolean isFullscreenEnabled() {
        return fullscreenEnabled;
    }

    public void setFullscreenEnabled(boolean fullscreenEnabled) {
        this.fullscreenEnabled = fullscreenEnabled;
    }

    public boolean isPushNotificationEnabled() {
        return pushNotificationEnabled;
    }

    public void setPushNotificationEnabled(boolean pushNotificationEnabled) {
        this.pushNotificationEnabled = pushNotificationEnabled;
    }

    public int getFamilyFilter() {
        return familyFilter;
    }

    /**
     * 0 turns the filter off; SettingActivity shows any other value as on.
     */
    public void setFamilyFilter(int familyFilter) {
        this.familyFilter = familyFilter;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    /**
     * No range check here; deserialize rejects a stored value outside 100 to 500.
     */
    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }
}
