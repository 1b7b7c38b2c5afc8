package com.fendaria.follow.database.realm

import io.realm.Realm
import kotlin.io.use

// Runs execute directly when a transaction is already open, otherwise inside a new one; closes the Realm afterwards.
fun Realm.useInTransaction(execute: (Realm) -> Unit) {
    use { realm ->
        if (realm.isInTransaction()) {
            execute(realm)
        } else {
             realm.executeTransaction {
                execute(it)
            }
        }
    }
}
