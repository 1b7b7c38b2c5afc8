package com.fendaria.follow.database.realm

import io.realm.Realm

// Deletes the row of the key; an unknown key changes nothing.
internal class KeyValueDeleteAction(store: RealmKeyValueStore, private val key: String) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        realm.where(KeyValueRealm::class.java).equalTo("key", key).findAll().deleteAllFromRealm()
    }
}
