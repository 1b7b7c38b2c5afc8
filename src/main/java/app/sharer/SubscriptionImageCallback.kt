/*
 * Given a Response, asks the manager's subscriber service to read the invitation image info for
 * the stored subscription ID into that response.
 */
package app.sharer

import com.fendaria.common.service.core.api.Response
import java.util.UUID

internal class SubscriptionImageCallback(
    private val manager: InvitationManager,
    private val subscriptionId: UUID
) : (Response<String>) -> Unit {
    override fun invoke(response: Response<String>) =
        manager.subscriberService.readSubscriptionInvitationImageInfo(
            subscriptionId,
            response
        )
}
