package app.sharer

import app.sdk.CallResult
import java.util.UUID

/**
 * What an invitation image load reports to: the caller's listener and the invitation the loaded
 * image belongs to.
 */
internal class ImageLoadContext(
    val callback: (CallResult) -> Unit,
    val subscriptionId: UUID
)
