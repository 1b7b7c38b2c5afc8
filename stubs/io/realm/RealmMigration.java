// Stand-in for Realm's io.realm.RealmMigration (the Realm Java database; see Realm.java).
package io.realm;

/**
 * Set on a configuration. The in-memory store never outlives the process, so it never opens data
 * written under an older schema and no migration runs.
 */
public interface RealmMigration {
}
