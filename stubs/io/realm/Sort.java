// Stand-in for Realm's io.realm.Sort (the Realm Java database; see Realm.java).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
