/*
 * Builds one encrypted Realm configuration when constructed, then hands out Realm instances opened
 * from it. The constructor registers the application context with Realm and sets the name, schema
 * version, migration, modules and the passphrase-derived key. It then opens a Realm once to run
 * SubscriberKeysInitializer, so later readers find that entry. Callers of getRealm own the
 * returned Realm and must close it.
 */
package com.fendaria.follow.database.realm

import android.content.Context
import app.crypto.keystore.DatabaseKeyProvider
import app.maintenance.CleanupException
import io.realm.Realm
import io.realm.RealmConfiguration
import java.security.GeneralSecurityException

class RealmDatabase @JvmOverloads constructor(context: Context, deleteRealmIfMigrationNeeded: Boolean = false) {
    private val configuration: RealmConfiguration

    init {
        Realm.init(context.applicationContext)
        val builder = RealmConfiguration.Builder()
        builder.name("follow.realm")
        builder.schemaVersion(4)
        builder.migration(CacheRealmMigration())
        builder.modules(RealmTables())
        val key: ByteArray
        try {
            val password = DatabaseKeyProvider.getPassphrase(context)
            // The encryption key is the passphrase written twice.
            key = (password + password).toByteArray()
        } catch (e: GeneralSecurityException) {
            throw RuntimeException(e)
        }
        builder.encryptionKey(key)
        if (deleteRealmIfMigrationNeeded) {
            builder.deleteRealmIfMigrationNeeded()
        }
        configuration = builder.build()

        try {
            getRealm().use { it.executeTransaction(SubscriberKeysInitializer) }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    fun getRealm(): Realm {
        val realm = Realm.getInstance(configuration)
        // Refresh is skipped while a write is open on this thread, because Realm does not allow
        // refreshing inside a transaction.
        if (!realm.isInTransaction()) {
            realm.refresh()
        }
        return realm
    }
}
