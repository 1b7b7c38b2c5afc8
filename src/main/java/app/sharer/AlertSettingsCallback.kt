/*
 * A request block that, when invoked with a Response, asks the subscriber service for the alert
 * settings of its fixed subscription id, and the reply arrives through that Response.
 */
package app.sharer

import com.fendaria.common.service.core.api.Response
import com.fendaria.common.service.core.model.SubscriptionAlertSettings
import java.util.UUID

class AlertSettingsCallback(
    private val service: Sharers,
    private val subscriptionId: UUID
):  (Response<SubscriptionAlertSettings>) -> Unit{
    override fun invoke(response: Response<SubscriptionAlertSettings>) {
        service.subscriberService.readAlertSettings(subscriptionId, response)
    }

}
