/*
 * Keeps KeyValue pairs in Realm behind KeyedRepository, opening a Realm from RealmDatabase on
 * every call. Writes go through useInTransaction, which joins a transaction already open on this
 * thread or starts one, then closes the Realm. Every failure is rethrown wrapped in
 * CleanupException.
 */
package com.fendaria.follow.database.realm

import app.follow.sharing.KeyValue
import app.maintenance.CleanupException
import app.maintenance.KeyedRepository
import io.realm.Realm
import kotlin.io.use

class RealmKeyValueStore(private val realmDb: RealmDatabase) : KeyedRepository<String, KeyValue> {

    override fun insert(item: KeyValue) {
        try {
            getRealm().useInTransaction(RealmCopyAction(this, item))
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun update(item: KeyValue) {
        try {
            getRealm().useInTransaction(RealmInsertAction(this, item))
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun get(key: String): KeyValue? {
        try {
            return getRealm().use { realm ->
                realm.where(KeyValueRealm::class.java).equalTo("key", key).findFirst()?.let {
                    // The fields are copied into a plain KeyValue before use closes the Realm,
                    // since the managed object cannot be read after that.
                    KeyValue(it.key, it.value)
                }
            }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun delete(key: String) {
        try {
            getRealm().useInTransaction(KeyValueDeleteAction(this, key))
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    private fun getRealm(): Realm {
        return realmDb.getRealm()
    }
}
