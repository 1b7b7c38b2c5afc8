// Stand-in for Realm's io.realm.RealmConfiguration (the Realm Java database; see Realm.java).
package io.realm;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Names a store (its path in the app's files directory) and the model classes it holds.
 */
public final class RealmConfiguration {

    final String path;
    final Set<Class<?>> schema;
    final byte[] encryptionKey;
    final long schemaVersion;
    final RealmMigration migration;
    final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        path = new File(builder.directory, builder.name).getAbsolutePath();
        schema = Collections.unmodifiableSet(builder.schema);
        encryptionKey = builder.encryptionKey;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";
        private final Set<Class<?>> schema = new LinkedHashSet<>();
        private byte[] encryptionKey;
        private long schemaVersion;
        private RealmMigration migration;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
            directory = Realm.applicationContext().getFilesDir();
        }

        public Builder name(String name) {
            // A null or empty name is stored without a check in this stub, unlike Realm, which
            // throws IllegalArgumentException.
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            // A negative version is accepted in this stub, unlike Realm, which throws
            // IllegalArgumentException.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            // A null migration is accepted in this stub, unlike Realm, which throws
            // IllegalArgumentException.
            this.migration = migration;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            schema.clear();
            addModule(baseModule);
            for (Object module : additionalModules) {
                addModule(module);
            }
            return this;
        }

        private void addModule(Object module) {
            RealmModule annotation = module == null ? null : module.getClass().getAnnotation(RealmModule.class);
            if (annotation == null) {
                throw new IllegalArgumentException(module + " has no @RealmModule annotation");
            }
            schema.addAll(Arrays.asList(annotation.classes()));
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The encryption key has " + (key == null ? 0 : key.length) + " bytes, not 64");
            }
            encryptionKey = Arrays.copyOf(key, key.length);
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
