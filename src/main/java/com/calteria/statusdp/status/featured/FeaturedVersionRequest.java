package com.calteria.statusdp.status.featured;

/**
 * Wraps a result version in a {@link Request} so it can be passed through the request stream.
 */

public class FeaturedVersionRequest {
    /**
     * Carries the version the client already holds, so the server call can be keyed on it.
     */
    public static class Request {
        private String version;

        public Request(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }
}
