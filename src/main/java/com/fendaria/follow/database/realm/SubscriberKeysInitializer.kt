package com.fendaria.follow.database.realm

import io.realm.Realm

// Creates the single SubscriberKeysRealm entry if none is stored yet.
internal object SubscriberKeysInitializer : Realm.Transaction {
    override fun execute(realm: Realm) {
        val subscriberKeysRealm = realm.where(SubscriberKeysRealm::class.java).findFirst()
        // Only the first run adds an entry, so this is harmless on every startup.
        if (subscriberKeysRealm == null) {
            realm.copyToRealm(SubscriberKeysRealm())
        }
    }
}
