/*
 * Called with an image name, it completes the context's callback with a success that holds the
 * invitation info turned into a sharer description for the context's subscription ID and that
 * image.
 */
package app.sharer

import app.follow.sharing.toSharerDescription
import app.sdk.CallResult
import com.fendaria.follow.core.model.SubscriptionInvitationInfo

internal class InvitationImageCallback(
    private val state: ImageLoadContext,
    private val invitationInfo: SubscriptionInvitationInfo
) : (String) -> Unit {
    override fun invoke(imageName: String) {
        state.callback(
            CallResult.Success(
                invitationInfo.toSharerDescription(
                    state.subscriptionId,
                    imageName
                )
            )
        )
    }
}
