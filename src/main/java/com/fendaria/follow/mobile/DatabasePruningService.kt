/*
 * Runs a scheduled cleanup job off the main thread. On start it cleans old data, updates bulk-data
 * timestamps, reports the job finished without a reschedule, and then emits a
 * PruneSharerEvent(true).
 */
package com.fendaria.follow.mobile

import android.app.job.JobParameters
import android.app.job.JobService
import com.fendaria.follow.database.realm.BulkDataTimestampUpdater
import com.fendaria.follow.presentation.pruning.PruneSharerEmitter
import com.fendaria.follow.presentation.pruning.event.PruneSharerEvent
import app.maintenance.DataCleaner
import app.sdk.AppExecutors
import app.util.CoroutineUtilsKt.injectService
import javax.inject.Inject

class DatabasePruningService : JobService() {
    @Inject
    lateinit var appExecutors: AppExecutors
    @Inject
    lateinit var repositoryPruner: DataCleaner
    @Inject
    lateinit var bulkRepositoryPruner: BulkDataTimestampUpdater
    @Inject
    lateinit var eventBusProvider: PruneSharerEmitter

    override fun onCreate() {
        // Injection runs before super.onCreate so the lateinit fields are set before any job
        // callback uses them.
        injectService(this)

        super.onCreate()
    }

    override fun onStartJob(params: JobParameters): Boolean {
        appExecutors.runOnDiskIo {
            repositoryPruner.cleanOldData()
            bulkRepositoryPruner.updateBulkDataTimestamp()
            // If either earlier call throws, jobFinished and the event are both skipped.
            jobFinished(params, false)
            eventBusProvider.emit(PruneSharerEvent(true))
        }

        // Returns true because the work continues on the disk IO executor after this method
        // returns.
        return true
    }

    override fun onStopJob(parameters: JobParameters?): Boolean {
        // Returning true asks the scheduler to retry the job if it is stopped early.
        return true
    }
}
