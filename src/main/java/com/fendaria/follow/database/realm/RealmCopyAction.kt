package com.fendaria.follow.database.realm

import app.follow.sharing.KeyValue
import app.sharer.SharerMapper
import io.realm.Realm

// Stores a new key/value row; a key already stored makes copyToRealm throw.
internal class RealmCopyAction(store: RealmKeyValueStore, private val item: KeyValue) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        realm.copyToRealm(SharerMapper.toDatabase(item))
    }
}
