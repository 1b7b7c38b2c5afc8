package com.fendaria.follow.database.realm

import app.maintenance.CleanupException
import app.time2.TimeSource
import com.fendaria.follow.presentation.PresentationHelpers
import java.util.concurrent.TimeUnit

/**
 * Prunes the stored bulk-data packages: those uploaded and stored more than seven days ago (the
 * window DataCleaner keeps readings for) are deleted in one transaction. A package without a
 * timestamp counts as old. Packages not yet uploaded are kept.
 */
class BulkDataTimestampUpdater(private val realmDb: RealmDatabase, private val timeSource: TimeSource) {

    fun updateBulkDataTimestamp() {
        try {
            val cutoff = PresentationHelpers.minusMillis(timeSource.now(), TimeUnit.DAYS.toMillis(7L))
            realmDb.getRealm().useInTransaction { realm ->
                realm.where(BulkDataRealm::class.java)
                        .equalTo("isUploaded", true)
                        .findAll()
                        .filter { it.getTimeStamp()?.before(cutoff) ?: true }
                        .forEach { it.deleteFromRealm() }
            }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }
}
