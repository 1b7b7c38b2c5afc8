/*
 * Lets a settings screen load one sharer's description and save either its alert settings or its
 * image and name. Each save sets loadingState to Pending on the calling thread, then runs the
 * suspending call in a coroutine on the main dispatcher. The outcome is mapped to a RequestStatus;
 * Idle is posted, and the status is published through saveResult wrapped in a ConsumableEvent. On
 * success it also records the saved description with BulkDataUtil and logs an analytics event.
 * Pending saves run until onCleared cancels the scope.
 */
package com.fendaria.follow.presentation.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.sharer.AnalyticsLogger
import app.sharer.Sharers
import app.sdk.CallResult
import app.sdk.CallStatusException
import app.sdk.GraphScale
import app.follow.sharing.SharerDescription
import com.fendaria.follow.presentation.utils.ConsumableEvent
import com.fendaria.follow.presentation.utils.FetchState
import com.fendaria.follow.presentation.utils.RequestStatus
import com.fendaria.follow.presentation.utils.bulkdata.BulkDataUtil
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SharerSettingsViewModel(
    private val sharers: Sharers,
    private val bulkDataUtil: BulkDataUtil,
    private val analyticsProvider: AnalyticsLogger) :
    ViewModel(), CoroutineScope {

    /**
     * Every launch here runs on the main dispatcher under job, so cancelling job stops all
     * unfinished saves. The getter reads job lazily, so declaring job below is fine.
     */
    override val coroutineContext: CoroutineContext
        get() = job + kotlinx.coroutines.Dispatchers.Main

    private val job = Job()

    private val sharerDescriptionData = MutableLiveData<SharerDescription>()
    private val loadingData = MutableLiveData<FetchState>()
    private val saveResultData = MutableLiveData<ConsumableEvent<RequestStatus>>()
    /**
     * Set by each save before its coroutine starts and read only on success; a later save
     * overwrites it even while an earlier one is still running.
     */
    private lateinit var sharerDescriptionLogging: SharerDescription

    val loadingState: LiveData<FetchState> = loadingData
    val saveResult: LiveData<ConsumableEvent<RequestStatus>> = saveResultData

    val sharerDescription: LiveData<SharerDescription> = sharerDescriptionData

    override fun onCleared() {
        cancel()
    }

    fun loadSharerDescription(sharerId: UUID) {
        // Assigning value directly, rather than using postValue, must happen on the main thread.
        sharerDescriptionData.value = sharers.getSharer(sharerId)
    }

    fun saveSharerDescription(sharerDescription: SharerDescription, changedAlertSettingsType: GraphScale) {
        loadingData.value = FetchState.Pending
        // Assigned before launch because the report function reads this lateinit field, and
        // reading it unassigned would throw.
        sharerDescriptionLogging = sharerDescription
        launch {
            try {
                sharers.saveSharerDescription(sharerDescription, changedAlertSettingsType)
                // Reached only if the save returns without throwing; a CallStatusException carries
                // its own CallResult in status, and other exception types are not caught.
                reportSharerSaveResult(CallResult.Success(0))
            } catch (ex: CallStatusException) {
                reportSharerSaveResult(ex.status)
            }
        }
    }

    fun saveImageAndName(sharerDescription: SharerDescription){
        loadingData.value = FetchState.Pending
        sharerDescriptionLogging = sharerDescription
        launch {
            try {
                sharers.saveImageAndName(sharerDescription)
                reportSaveResult(CallResult.Success(0))
            } catch (ex: CallStatusException) {
                reportSaveResult(ex.status)
            }
        }
    }

    private fun reportSaveResult(result: CallResult) {
        loadingData.postValue(FetchState.Idle)
        // Exhaustive over the three CallResult cases; only Success writes the bulk-data record and
        // the analytics event, while failures map to NoInternet or ServerError.
        val status = when (result) {
            is CallResult.Success<*> -> {
                bulkDataUtil.add(bulkDataUtil.addNotificationSettingsRecord(sharerDescriptionLogging))
                analyticsProvider.logEvent("saving_settings")
                RequestStatus.Success
            }

            is CallResult.NetworkFailure -> RequestStatus.NoInternet
            is CallResult.ServerError -> RequestStatus.ServerError
        }
        // The ConsumableEvent wrapper carries the status to saveResult observers, posted after the
        // Idle update above.
        saveResultData.postValue(ConsumableEvent(status))
    }

    /**
     * Same mapping as reportSaveResult, used for alert-settings saves; both post Idle before the
     * status.
     */
    private fun reportSharerSaveResult(result: CallResult) {
        loadingData.postValue(FetchState.Idle)
        val status = when (result) {
            is CallResult.Success<*> -> {
                bulkDataUtil.add(bulkDataUtil.addNotificationSettingsRecord(sharerDescriptionLogging))
                analyticsProvider.logEvent("saving_settings")
                RequestStatus.Success
            }

            is CallResult.NetworkFailure -> RequestStatus.NoInternet
            is CallResult.ServerError -> RequestStatus.ServerError
        }
        saveResultData.postValue(ConsumableEvent(status))
    }
}
