/*
 * Carries the version string sent with a featured pictures request.
 */
package com.calteria.statusdp.picture.featured;

public class PictureFeaturedRequest {
    public static class VersionParam {
        private String version;

        public VersionParam(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }
}
