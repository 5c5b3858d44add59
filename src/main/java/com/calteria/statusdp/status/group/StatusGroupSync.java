/*
 * Wraps the version string that a sync request passes to getStatusGroups.
 */
package com.calteria.statusdp.status.group;

public class StatusGroupSync {

    public static class SyncRequest {

        private String version;

        public SyncRequest(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }

}
