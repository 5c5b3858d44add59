// Stand-in for Realm Java's io.realm.RealmConfiguration: names the in-memory store and the
// transaction that fills it when it is first made.
package io.realm;

public class RealmConfiguration {

    final String name;
    final long schemaVersion;
    final Realm.Transaction initialData;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
        this.initialData = builder.initialData;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private Realm.Transaction initialData;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Stored but never read in this stub; Realm compares it with the schema version of the
         * file.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder initialData(Realm.Transaction transaction) {
            this.initialData = transaction;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
