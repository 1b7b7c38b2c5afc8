/*
 * Scheduled Android job that runs the bulk-data check and upload on a network executor and reports
 * to the system when that work ends.
 */
package com.fendaria.follow.presentation.utils.bulkdata

import android.app.job.JobParameters
import android.app.job.JobService
import app.sdk.AppExecutors
import app.util.CoroutineUtilsKt.injectService
import javax.inject.Inject

class BulkUploaderService : JobService() {

    @Inject
    lateinit var appExecutors: AppExecutors

    @Inject
    lateinit var bulkDataUtil: BulkDataUtil

    override fun onCreate() {
        // appExecutors and bulkDataUtil are lateinit, so they must be injected before any job
        // callback touches them.
        injectService(this)
        super.onCreate()
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        appExecutors.runOnNetworkIo {
            bulkDataUtil.checkAndUploadBulkData()
            // Passing false asks the system not to reschedule this job.
            jobFinished(params, false)
        }
        // Returning true means the work goes on off the main thread until jobFinished is called.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        return true
    }
}
