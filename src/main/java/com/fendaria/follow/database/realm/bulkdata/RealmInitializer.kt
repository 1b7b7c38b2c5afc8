/*
 * Inserts a default SubscriberKeysRealm row only when none exists, so running it again adds no
 * second row.
 */
package com.fendaria.follow.database.realm.bulkdata

import com.fendaria.follow.database.realm.SubscriberKeysRealm
import io.realm.Realm

internal object RealmInitializer : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        if (realm.where(SubscriberKeysRealm::class.java).findFirst() == null) {
            realm.copyToRealm(SubscriberKeysRealm())
        }
    }
}
