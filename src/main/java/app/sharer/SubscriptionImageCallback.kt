package app.sharer

import com.fendaria.common.service.core.api.Response
import java.util.UUID

/**
 * Passes each response to the manager's subscriber service to read invitation image info for
 * subscriptionId.
 */
internal class SubscriptionImageCallback(
    private val manager: SubscriptionInvitationManager,
    private val subscriptionId: UUID
) : (Response) -> Unit {
    override fun invoke(response: Response) =
        manager.subscriberService.readSubscriptionInvitationImageInfo(
            subscriptionId,
            response
        )
}
