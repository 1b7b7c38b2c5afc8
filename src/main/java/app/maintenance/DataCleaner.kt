package app.maintenance

import app.time2.SystemClock
import app.time2.TimeSource
import com.fendaria.follow.database.realm.RealmTransactionProvider
import com.fendaria.follow.database.realm.sharer.SharerRealmStore
import com.fendaria.follow.presentation.PresentationHelpers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Removes stored data dated more than seven days back.
 */
open class DataCleaner @Inject constructor(
    private val timeSource: TimeSource,
    private val displayRepositoryTransactionProvider: Transaction.TransactionProvider,
    private val displayRepository: DisplayRepository,
) {

    /**
     * Deletes, for every stored id, the data dated before seven days ago, in one transaction.
     */
    fun cleanOldData() {
        // Both casts throw ClassCastException unless the injected repository is a
        // SharerRealmStore.
        val ids = (displayRepository as SharerRealmStore).sharerIds
        // The cutoff is now minus 7 × 86,400,000 = 604,800,000 milliseconds.
        val cutoff = PresentationHelpers.minusMillis((timeSource as SystemClock).now(), TimeUnit.DAYS.toMillis(7L))
        (displayRepositoryTransactionProvider as RealmTransactionProvider).beginTransaction().use { transaction ->
            for (id in ids) {
                (displayRepository as SharerRealmStore).deleteReadingsBefore(id, cutoff)
            }
            // Commit runs only after every id is deleted; if a delete throws, use closes the
            // transaction uncommitted.
            transaction.commit()
        }
    }
}
