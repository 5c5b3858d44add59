package com.calteria.statusdp.picture.group;

public class PictureGroupRequest {

    /**
     * Holds one string as given, and null is kept.
     */
    public static class VersionParam {
        private String value;

        public VersionParam(String value) {
            this.value = value;
        }

        public String getVersion() {
            return value;
        }
    }
}
