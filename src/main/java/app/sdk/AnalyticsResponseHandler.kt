package app.sdk

import app.sharer.AnalyticsLogger
import com.fendaria.common.service.core.api.Response
import com.fendaria.common.service.core.model.CloudErrorModel
import com.fendaria.common.service.core.model.ServerError
import kotlin.jvm.internal.Ref
import java.util.Date

/**
 * Implementation of [Response] that communicates the result
 * of the call back to the [requestListener].
 */
internal class AnalyticsResponseHandler<T>(
    private val callbackHolder: Ref.ObjectRef<((value: T) -> Unit)?>,
    private val requestListener: (CallResult) -> Unit,
    private val analyticsProvider: AnalyticsLogger,
    private val requestDate: Date,
    private val block: (Response<T>) -> Unit,
    private val retryIntegrityCheck: Boolean = true
) : Response<T> {

    override fun onSuccess(value: T) {
        // Read at delivery time, so a callback set after the request started still applies.
        val callback = callbackHolder.element
        if (callback == null) {
            requestListener(CallResult.Success(value))
        } else {
            callback(value)
        }
    }

    override fun onError(error: CloudErrorModel) {
        // Every error is logged with the original request date before being classified.
        analyticsProvider.logCloudError(error, requestDate)
        when (error) {
            is CloudErrorModel.Connectivity ->
                requestListener(CallResult.NetworkFailure())
            is CloudErrorModel.RequestDenied -> when {
                // The retry gets a fresh holder, so its success reaches requestListener, not a
                // callback set here. Only one retry: a second integrity failure goes to
                // requestListener as a server error.
                error.serverCode == ServerError.IntegrityCheckFailed && retryIntegrityCheck -> {
                    // retry the call, as callSdk would start it, but without a further retry
                    block(AnalyticsResponseHandler(Ref.ObjectRef(), requestListener, analyticsProvider, Date(), block, false))
                }
                else -> requestListener(CallResult.ServerError(error))
            }
            else -> requestListener(CallResult.ServerError(error))
        }
    }
}
