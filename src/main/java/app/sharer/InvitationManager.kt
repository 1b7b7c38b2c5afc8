/*
 * Handles subscription invitations: it keeps the pending invitation id in the key-value store and
 * loads and accepts invitations through the subscriber service. loadInvitationInfo chains two
 * calls, reading the invitation info first and then starting the image request. That request's
 * result goes to InvitationImageCallback together with the info, and both calls share one
 * listener.
 */
package app.sharer

import app.follow.sharing.KeyValue
import app.maintenance.KeyedRepository
import app.sdk.CallResult
import app.sdk.CallbackRegistration
import app.sdk.callSdk
import com.fendaria.follow.core.api.FollowSubscriberService
import com.fendaria.follow.core.model.SubscriptionInvitationInfo
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class InvitationManager @Inject constructor(
    internal val subscriberService : FollowSubscriberService,
    private val keyValueRepository: KeyedRepository<String, KeyValue>,
    private val analyticsProvider: AnalyticsLogger
) {
    private val invitationIdKey: String = "invitationId"

    open fun getInvitationId(): String? {
        return keyValueRepository.get(invitationIdKey)?.value
    }

    open fun loadInvitationInfo(invitationId: UUID, listener: (CallResult) -> Unit) {
        val r = callSdk<SubscriptionInvitationInfo>(listener, analyticsProvider) { response ->
            subscriberService.readSubscriptionInvitationInfo(invitationId, response)
        }
        r.setCallback {
            // Started only from the first call's callback, so it follows the invitation info read.
            val r2 = startInvitationRequest(invitationId, listener)
            r2.setCallback(InvitationImageCallback(ImageLoadContext(listener, invitationId), it))
        }
    }

    private fun startInvitationRequest(invitationId: UUID, listener: (CallResult) -> Unit) : CallbackRegistration<String>  {
        // The request block is a SubscriptionImageCallback built from this manager and the
        // invitation id.
        return callSdk(listener, analyticsProvider, SubscriptionImageCallback(this, invitationId))
    }

    open fun acceptInvitation(invitationId: UUID, listener: (CallResult) -> Unit) {
        callSdk<UUID>(listener, analyticsProvider) { response ->
            subscriberService.acceptInvitation(invitationId, response)
        }
    }

    open fun clearInvitationId() {
        // Stores an empty string instead of removing the entry, so getInvitationId can then return
        // "" rather than null.
        keyValueRepository.update(KeyValue(invitationIdKey, ""))
    }

    open fun saveInvitationId(id: String) {
        keyValueRepository.update(KeyValue(invitationIdKey, id))
    }


}
