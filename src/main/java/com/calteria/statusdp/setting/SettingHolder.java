package com.calteria.statusdp.setting;

/**
 * Holds the event that AppData.saveSettings posts on the EventBus.
 */
public class SettingHolder {

    /**
     * Carries the settings just saved to the view models that follow them.
     */
    public static class SettingRef {
        private final Setting setting;

        /**
         * The setting is not copied; receivers get the very object passed in.
         */
        public SettingRef(Setting setting) {
            this.setting = setting;
        }

        public Setting getSetting() {
            return setting;
        }
    }
}
