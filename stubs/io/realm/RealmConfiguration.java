// Stand-in for Realm's io.realm.RealmConfiguration: names the Realm file, default.realm in the
// app's files folder. The in-memory store (RealmStore) keeps one database per such path.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {

        private final File directory;

        public Builder() {
            directory = Realm.applicationContext().getFilesDir();
        }

        /** The in-memory store has no schema versions, so no migration is ever needed. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, "default.realm").getAbsolutePath());
        }
    }
}
