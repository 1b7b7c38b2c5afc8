package com.fendaria.follow.database.realm

import app.follow.sharing.KeyValue
import app.sharer.SharerMapper
import io.realm.Realm

// Stores the key/value row, replacing the value of a key already stored.
internal class RealmInsertAction(store: RealmKeyValueStore, private val item: KeyValue) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        realm.insertOrUpdate(SharerMapper.toDatabase(item))
    }
}
