package app.sdk

import app.sharer.AnalyticsLogger
import com.fendaria.common.service.core.api.Response
import com.fendaria.common.service.core.model.CloudErrorModel
import com.fendaria.common.service.core.model.ServerError
import java.util.Date
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

/**
 * Calls an API network end point and reports the result to [requestListener].
 */
fun <T> callSdk(
    requestListener: (CallResult) -> Unit,
    analyticsProvider: AnalyticsLogger,
    block: (Response<T>) -> Unit
): CallbackRegistration<T> {
    // Captured before block runs so logged errors carry the request start time.
    val requestDate = Date()
    val callbackHolder =
        Ref.ObjectRef<((value: T) -> Unit)?>()
    val callbackSetter = CallbackSetter(callbackHolder)
    block(
        AnalyticsResponseHandler(
            callbackHolder,
            requestListener,
            analyticsProvider,
            requestDate,
            block
        )
    )
    // Returned only after block, so a response delivered synchronously reaches requestListener
    // before any callback can be set.
    return callbackSetter
}

/**
 * Calls an API network end point as a suspendable function.
 */
suspend fun <T> awaitSdkResponse(
    analyticsProvider: AnalyticsLogger,
    block: (Response<T>) -> Unit
): T {
    // Suspends until the handler resumes; failures arrive as CallStatusException carrying a
    // CallResult.
    return suspendCoroutine { continuation ->
        val requestDate = Date()
        block(ContinuationResponseHandler(continuation, requestDate, analyticsProvider, block))
    }
}

/**
 * Given an integrity check failed server response, call the API again once and allow the
 * result to continue on success. If the call results in another integrity check failed error,
 * escalate that failure to the caller of this function.
 */
suspend fun <T> callSdk(
    analyticsProvider: AnalyticsLogger,
    block: (Response<T>) -> Unit
): T {
    try {
        return awaitSdkResponse(analyticsProvider, block)
    } catch (exception: CallStatusException) {
        if (exception.status is CallResult.ServerError) {
            // ContinuationResponseHandler always wraps a non-null error, so the assertion holds
            // for its failures.
            val cloudError = (exception.status as CallResult.ServerError).message!!
            // Only one retry: a second integrity failure from the retry propagates uncaught.
            if (cloudError is CloudErrorModel.RequestDenied
                && cloudError.serverCode == ServerError.IntegrityCheckFailed
            ) {
                // retry the call
                return awaitSdkResponse(analyticsProvider, block)
            }
        }

        // Any other failure is rethrown unchanged, keeping its CallResult status.
        throw exception
    }
}
