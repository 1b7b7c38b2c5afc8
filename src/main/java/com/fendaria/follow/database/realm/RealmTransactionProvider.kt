/*
 * Starts a Realm write transaction for each beginTransaction call and returns it as a Transaction.
 * commit sets the flag that close checks. Close must always be called, because it also releases
 * the Realm instance.
 */
package com.fendaria.follow.database.realm

import app.maintenance.Transaction
import io.realm.Realm

class RealmTransactionProvider(private val realmDb: RealmDatabase): Transaction.TransactionProvider {

    override fun beginTransaction(): Transaction {
        return RealmTransaction(realmDb)
    }

    private class RealmTransaction(realmDb: RealmDatabase) : Transaction {

        private val realm: Realm = realmDb.getRealm()
        private var closed = false

        init {

            realm.beginTransaction()
        }

        override fun commit() {
            realm.commitTransaction()
            closed = true
        }

        // Rolls back when the transaction was not committed.
        override fun close() {
            if (!closed) {
                realm.cancelTransaction()
            }
            realm.close()
        }
    }

}
