/*
 * Holds the sharer detail screen's state as LiveData: the displayed overview, when and how it was
 * last refreshed, the load state and a result event. loadOverview shows the cached sharer record
 * at once and then starts a refresh. Each refresh stamps the time, marks loading as pending and
 * refreshes all sharers in a coroutine on the main dispatcher. It then republishes the record and
 * maps the outcome to a RequestStatus. Coroutines belong to job, which onCleared cancels.
 */
package com.fendaria.follow.presentation.detail

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.follow.core.SharerRepository
import app.time2.TimeSource
import app.sdk.AppExecutors
import app.sdk.CallResult
import app.sdk.CallStatusException
import com.fendaria.follow.presentation.utils.RequestStatus
import com.fendaria.follow.presentation.utils.ConsumableEvent
import com.fendaria.follow.presentation.utils.FetchState
import java.util.Date
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel for the sharer details screen
 */
class SharerDetailsViewModel(
    private val timeSource: TimeSource,
    private val appExecutors: AppExecutors,
    private val sharers: SharerRepository
) : ViewModel(), CoroutineScope {
    override fun onCleared() {
        // Cancels every coroutine launched by refresh, since coroutineContext is built on job.
        job.cancel()
    }

    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private val mutableOverview = MutableLiveData<SharerDetailsOverview>()
    /**
     * First is the time the refresh began; second is whether it was index-only.
     */
    private val mutableLastUpdated = MutableLiveData<Pair<Date,Boolean>>()
    val overview: MutableLiveData<SharerDetailsOverview> = mutableOverview
    val lastUpdated: LiveData<Pair<Date,Boolean>> = mutableLastUpdated

    private val mutableLoadState = MutableLiveData<FetchState>()
    val state: LiveData<FetchState> = mutableLoadState

    private val mutableResult = MutableLiveData<ConsumableEvent<RequestStatus>>()
    val result: LiveData<ConsumableEvent<RequestStatus>> = mutableResult

    fun loadOverview(sharerId: UUID) {
        // Shows the cached record immediately so the screen has content before the network refresh
        // finishes.
        mutableOverview.value =
            SharerDetailsOverview(
                timeSource.now(),
                sharers.getSharerRecord(sharerId)
            )
        refresh(sharerId, indexOnly = true, forceSnackBar = false)
    }

    @MainThread
    fun refresh(sharerId: UUID) {
        refresh(sharerId, indexOnly = true, forceSnackBar = false)
    }

    fun refreshSharer(sharerId: UUID, forceRefresh: Boolean) {
        // forceRefresh is passed positionally as forceSnackBar, so true suppresses the Pending
        // state.
        refresh(sharerId, indexOnly = false, forceRefresh)
    }

    private fun refresh(sharerId: UUID, indexOnly: Boolean, forceSnackBar: Boolean) {
        // Captured once so the header stamp and lastUpdated carry the same time; an overview that
        // was never set stays null after copy.
        val displayedTime = timeSource.now()
        // set detail as displayed to update headers in case the load fails
        mutableOverview.value = mutableOverview.value?.copy(displayedTime = displayedTime)

        // Report the pending state unless forceSnackBar is set
        if (!forceSnackBar) {
            mutableLoadState.postValue(FetchState.Pending)
        }

        launch {
            try {
                sharers.refreshSharers()
                val detail = sharers.getSharerRecord(sharerId)

                appExecutors.runOnUi {
                    mutableOverview.postValue(SharerDetailsOverview(timeSource.now(),detail))
                    handleRequestStatus(CallResult.Success<Unit>())
                }
            } catch (e: CallStatusException) {
                appExecutors.runOnUi { handleRequestStatus(e.status) }
            } finally {
                // Posted on success and on CallStatusException alike, with the time taken before
                // the request.
                mutableLastUpdated.postValue(Pair(displayedTime, indexOnly))
            }
        }
    }

    private fun handleRequestStatus(status: CallResult) {
        // Loading ends as Idle whatever the outcome, including when Pending was skipped.
        mutableLoadState.postValue(FetchState.Idle)
        // As an expression this when must cover every CallResult type, so a new type needs a
        // branch here.
        val statusConsumable : ConsumableEvent<RequestStatus> = when (status) {
            is CallResult.Success<*> -> ConsumableEvent(RequestStatus.Success)
            is CallResult.NetworkFailure -> ConsumableEvent(RequestStatus.NoInternet)
            is CallResult.ServerError -> ConsumableEvent(RequestStatus.ServerError)
        }
        mutableResult.postValue(statusConsumable)
    }
}
