/*
 * Runs the invitation flow's network work and publishes the results as LiveData for the screen.
 * readInvitation and acceptInvitation each create their LiveData on the first call and start one
 * InvitationManager request. The request's callback maps the CallResult into an Either or a
 * RequestStatus event, and later calls return the same LiveData without making a new request.
 * userInsert refreshes the sharer list in a coroutine and reports through requestEvent and status,
 * which brackets the work with Pending and Idle. Coroutines run on a job that onCleared cancels.
 */
package com.fendaria.follow.presentation.invitations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.sharer.AnalyticsLogger
import app.follow.core.SharerRepository
import app.sharer.InvitationManager
import app.sharer.Sharers
import app.either.Either
import app.follow.sharing.SharerDescription
import app.sdk.CallResult
import app.sdk.CallStatusException
import com.fendaria.common.service.core.model.CloudErrorModel
import com.fendaria.common.service.core.model.ServerError
import com.fendaria.follow.presentation.utils.ConsumableEvent
import com.fendaria.follow.presentation.utils.FetchState
import com.fendaria.follow.presentation.utils.RequestStatus
import com.fendaria.follow.presentation.utils.bulkdata.BulkDataUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class InvitationViewModel(
    private val invitations: InvitationManager,
    private val sharers: SharerRepository,
    private val bulkDataUtil: BulkDataUtil,
    private val analyticsProvider: AnalyticsLogger
) : ViewModel(), CoroutineScope {

    /**
     * Created lazily by the first readInvitation call; readInvitationCallback writes to it and
     * relies on it already existing.
     */
    private lateinit var sharerInvitation: MutableLiveData<Either<InvitationState, SharerDescription>>
    private lateinit var acceptInviteEvent: MutableLiveData<ConsumableEvent<RequestStatus>>
    private lateinit var errorMessage: MutableLiveData<CloudErrorModel>

    private val status: MutableLiveData<FetchState> = MutableLiveData()
    private val requestEvent: MutableLiveData<ConsumableEvent<RequestStatus>> = MutableLiveData()

    private val statusLive: LiveData<FetchState> = status
    private val requestEventLive: LiveData<ConsumableEvent<RequestStatus>> = requestEvent

    private val sharerCount: MutableLiveData<Int> = MutableLiveData()
    /**
     * sharerCountLive and sharerCountLiveData expose the same object as sharerCount, so observers
     * see updates from both loadSharerCount and userInsert.
     */
    private val sharerCountLive: MutableLiveData<Int> = sharerCount

    val sharerCountLiveData: MutableLiveData<Int> get() = sharerCountLive

    /**
     * Combines the main dispatcher with this view model's job, so launched work starts on the main
     * thread and ends when the job is cancelled.
     */
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main
    private val job: Job = Job()

    fun getRequestEvent(): LiveData<ConsumableEvent<RequestStatus>> = requestEventLive

    fun getStatus(): LiveData<FetchState> = statusLive

    fun loadSharerCount() {
        // Uses setValue, so this must be called on the main thread.
        sharerCount.value = (sharers as Sharers).getSharers().size
    }

    /**
     * cancel() cancels this scope's job, stopping any userInsert coroutine still running.
     */
    override fun onCleared(): Unit = cancel()

    private fun handleSharersResult(result: CallResult) {
        // Success logs the current sharer count to analytics; network and server failures map to
        // NoInternet or ServerError events without logging.
        val requestEventToBePosted = when (result) {
            is CallResult.Success<*> -> {
                analyticsProvider.logEvent(
                    "sharer_count", mapOf("count" to (sharers as Sharers).getSharers().size.toString())
                )
                ConsumableEvent(RequestStatus.Success)
            }
            is CallResult.NetworkFailure -> ConsumableEvent(RequestStatus.NoInternet)
            is CallResult.ServerError -> ConsumableEvent(RequestStatus.ServerError)
        }
        requestEvent.postValue(requestEventToBePosted)
        // Idle is posted after the event on every path, and the presenter turns it into
        // hideLoading.
        status.postValue(FetchState.Idle)
    }

    fun getErrorMessage(): LiveData<CloudErrorModel> {
        if (!::errorMessage.isInitialized) {
            errorMessage = MutableLiveData()
        }
        return errorMessage
    }

    fun userInsert(invitationId: String) {
        // Pending is posted before the coroutine starts, so the spinner appears at once; the
        // result then arrives through handleSharersResult on either path.
        status.postValue(FetchState.Pending)
        launch {
            try {
                (sharers as Sharers).refreshSharers(invitationId).let {
                    sharerCount.postValue(it.size)
                    // A refresh that returns normally counts as success and is reported through a
                    // value-less CallResult.Success.
                    handleSharersResult(CallResult.Success<Unit>())
                }
            } catch (error: CallStatusException) {
                // Failures are reported by the exception's own status, so both network and server
                // failures reach handleSharersResult; exceptions of other types are not caught
                // here.
                handleSharersResult(error.status)
            }
        }
    }

    fun acceptInvitation(invitationId: UUID): LiveData<ConsumableEvent<RequestStatus>> {
        // Only the first call starts the accept request; later calls, even with a different id,
        // return the same LiveData.
        if (!::acceptInviteEvent.isInitialized) {
            acceptInviteEvent = MutableLiveData()
            getErrorMessage()
            invitations.acceptInvitation(invitationId, ::acceptInvitationCallback)
        }
        return acceptInviteEvent
    }

    fun readInvitation(invitationId: UUID): LiveData<Either<InvitationState, SharerDescription>> {
        if (!::sharerInvitation.isInitialized) {
            sharerInvitation = MutableLiveData()
            // setValue publishes Pending synchronously, so an observer sees the loading state
            // first and the callback's posted result afterwards.
            sharerInvitation.value = Either.Left(InvitationState.Pending)
            invitations.loadInvitationInfo(invitationId, ::readInvitationCallback)
        }
        return sharerInvitation
    }

    private fun acceptInvitationCallback(result: CallResult) {
        val event = when (result) {
            is CallResult.ServerError -> {
                // errorMessage is created by acceptInvitation() before the accept call starts.
                errorMessage.postValue(result.message)
                ConsumableEvent(RequestStatus.ServerError)
            }
            is CallResult.NetworkFailure -> {
                ConsumableEvent(RequestStatus.NoInternet)
            }
            is CallResult.Success<*> -> {
                ConsumableEvent(RequestStatus.Success)
            }
        }
        acceptInviteEvent.postValue(event)
    }

    private fun readInvitationCallback(result: CallResult) {
        val status: Either<InvitationState, SharerDescription> = when (result) {
            is CallResult.ServerError -> {
                val error = result.message
                if (error is CloudErrorModel.RequestDenied) {
                    val errorCode = error.serverCode
                    // These four codes mean the invitation can no longer be used and become
                    // InviteExpiredError; any other denial, and any server error that is not a
                    // denial, becomes ServerError. For example, an InvitationExpired denial yields
                    // Left(InviteExpiredError).
                    val state = when (errorCode) {
                        ServerError.InvitationIdNotFound,
                        ServerError.InvitationNotWaiting,
                        ServerError.InvitationExpired,
                        ServerError.InvitationNoLongerValid -> InvitationState.InviteExpiredError
                        else -> InvitationState.ServerError
                    }
                    Either.Left(state)
                } else {
                    Either.Left(InvitationState.ServerError)
                }
            }
            is CallResult.NetworkFailure -> Either.Left(InvitationState.NoInternet)
            is CallResult.Success<*> -> {
                // Add notification settings record for the sharer
                val notificationsRecord =
                    bulkDataUtil.addNotificationSettingsRecord(result.value as SharerDescription)
                // A notification settings record is built from the description and added before
                // the Right value is posted.
                bulkDataUtil.add(notificationsRecord)

                Either.Right(result.value as SharerDescription)
            }
        }

        // Update sharer invitation LD
        sharerInvitation.postValue(status)
    }
}
