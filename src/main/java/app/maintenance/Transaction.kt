/*
 * A closeable transaction; DataCleaner opens it with use and commits before close runs.
 */
package app.maintenance

import java.io.Closeable

interface Transaction : Closeable {

    interface TransactionProvider {
        fun beginTransaction(): Transaction
    }

    fun commit()
}
