/*
 * Holds the dashboard's screen state as LiveData: a summary of sharers with the time it shows,
 * plus a Pending/Idle state and one-shot result events for both refresh and remove. Each public
 * action sets its state to Pending on the main thread. A coroutine in this scope then calls the
 * repository and posts Idle and, where applicable, a result. Every fetch records its start time in
 * lastRefreshView, and removing a sharer always ends with a fetch.
 */
package com.fendaria.follow.presentation.dashboard

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.sharer.AnalyticsLogger
import app.follow.core.SharerRepository
import app.follow.sharing.Sharer
import app.sdk.CallResult
import app.sdk.CallStatusException
import app.time2.TimeSource
import app.logging.core.Logger
import com.fendaria.follow.presentation.utils.ConsumableEvent
import com.fendaria.follow.presentation.utils.FetchState
import com.fendaria.follow.presentation.utils.RequestStatus
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val timeSource: TimeSource,
    private val sharers: SharerRepository,
    private val analyticsProvider: AnalyticsLogger
) : ViewModel(), CoroutineScope {

    private val refreshState = MutableLiveData<FetchState>()

    private val refreshResult = MutableLiveData<ConsumableEvent<RequestStatus>>()

    private val removeState = MutableLiveData<FetchState>()

    private val removeResult = MutableLiveData<ConsumableEvent<RequestStatus>>()

    private val summaryData = MutableLiveData<DashboardOverview>()

    private val lastRefreshData = MutableLiveData<Pair<Date, Boolean>>()

    private val viewModelJob = SupervisorJob()

    val summary: MutableLiveData<DashboardOverview>
        get() = summaryData

    val refreshStateView: LiveData<FetchState>
        get() = refreshState

    val refreshResultView: LiveData<ConsumableEvent<RequestStatus>>
        get() = refreshResult

    val removeStateView: LiveData<FetchState>
        get() = removeState

    val removeResultView: LiveData<ConsumableEvent<RequestStatus>>
        get() = removeResult

    val lastRefreshView: LiveData<Pair<Date, Boolean>>
        get() = lastRefreshData

    /**
     * Seeds the summary from the repository's current list right away, so the screen has data
     * before any fetch runs.
     */
    init {
        summary.value = DashboardOverview(
            displayedTime = timeSource.now(),
            summaries = sharers.getSharers().toDashboardEntries()
        )
    }

    /**
     * Coroutines run on the main dispatcher under one SupervisorJob, so a failing child does not
     * cancel its siblings, and onCleared cancels them all.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelJob + Dispatchers.Main

    @MainThread
    fun refresh() {
        val date = timeSource.now()
        val previousValue = summary.value
        // If no summary exists yet, it stays null rather than a new one being built.
        summary.value = previousValue?.copy(displayedTime = date)
        refreshState.value = FetchState.Pending
        // Passing true marks a user refresh: a failure then only resets the state and posts no
        // result event.
        fetchSharers(true)
    }

    @MainThread
    fun retry() {
        refreshState.value = FetchState.Pending
        fetchSharers(false)
    }

    override fun onCleared() {
        cancel()
    }

    @MainThread
    fun removeSharer(sharer: Sharer) {
        removeState.value = FetchState.Pending
        launch {
            try {
                sharers.remove(sharer.id)
                // Only the Success type is checked by handleRemoveResult; its payload 0 is not
                // read.
                handleRemoveResult(CallResult.Success(0))
            } catch (e: CallStatusException) {
                handleRemoveResult(e.status)
            }
            // Runs after either outcome as a non-refresh fetch, so a failure while reloading does
            // post a refresh result event.
            fetchSharers(false)
        }
    }

    /**
     * The status is ignored; refresh-triggered failures only return to Idle and leave
     * refreshResult unchanged.
     */
    private fun resetRefreshState(status: CallResult) {
        refreshState.postValue(FetchState.Idle)
    }

    private fun handleRemoveResult(status: CallResult) {
        removeState.postValue(FetchState.Idle)
        when (status) {
            is CallResult.Success<*> -> {
                // The count is read from the repository's list after removal, so three sharers
                // left logs the value "3".
                analyticsProvider.logEvent(
                    SHARER_COUNT_EVENT,
                    mapOf(SHARER_COUNT to sharers.getSharers().size.toString())
                )
                removeResult.postValue(ConsumableEvent(RequestStatus.Success))
            }
            is CallResult.NetworkFailure -> removeResult.postValue(ConsumableEvent(RequestStatus.NoInternet))
            is CallResult.ServerError -> removeResult.postValue(ConsumableEvent(RequestStatus.ServerError))
        }
    }

    private fun handleRefreshResult(status: CallResult) {
        refreshState.postValue(FetchState.Idle)
        when (status) {
            is CallResult.Success<*> -> refreshResult.postValue(ConsumableEvent(RequestStatus.Success))
            is CallResult.NetworkFailure -> refreshResult.postValue(ConsumableEvent(RequestStatus.NoInternet))
            is CallResult.ServerError -> refreshResult.postValue(ConsumableEvent(RequestStatus.ServerError))
        }
    }

    private fun fetchSharers(isTriggeredByRefresh: Boolean) {
        launch {
            // Captured before the network call: lastRefreshData reports this start time, while the
            // new summary shows the time after the call returns.
            val initialTime = timeSource.now()
            try {
                Logger.debug("Refresh Sharers.")
                val newSharers = sharers.refreshDefaultSharers()
                val nextRefresh = timeSource.now()
                summaryData.postValue(
                    DashboardOverview(
                        displayedTime = nextRefresh,
                        summaries = newSharers.toDashboardEntries()
                    )
                )
                // A successful fetch posts only the Idle state and no refreshResult event.
                refreshState.postValue(FetchState.Idle)
                Logger.debug("Refresh Done")
            } catch (e: CallStatusException) {
                if (isTriggeredByRefresh) {
                    resetRefreshState(e.status)
                } else {
                    handleRefreshResult(e.status)
                }
            } finally {
                // Runs on success and failure alike, pairing the start time with whether a user
                // refresh caused the fetch.
                lastRefreshData.postValue(Pair(initialTime, isTriggeredByRefresh))
            }
        }
    }

    companion object {
        const val SHARER_COUNT_EVENT = "sharer_count"
        const val SHARER_COUNT = "count"
    }
}
