// Stand-in for Realm's io.realm.RealmObject (the Realm Java database; see Realm.java).
package io.realm;

import java.util.Collections;

/**
 * Supertype of the model classes. An object is managed while it belongs to a Realm instance's view
 * of the store; a new object stays unmanaged until copyToRealm copies it in.
 */
public abstract class RealmObject {

    /** The Realm whose view holds this object, null while unmanaged or after deletion. */
    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Only objects stored in a Realm can be deleted");
        }
        realm.delete(Collections.singletonList(this));
    }
}
