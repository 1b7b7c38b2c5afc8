/*
 * Bridges the SDK Response callbacks to a suspended coroutine. On success it resumes with the
 * value. On any error it first logs the error with the request date. It then resumes with a
 * CallStatusException that wraps NetworkFailure for connectivity errors or ServerError for every
 * other error. awaitSdkResponse creates one handler per call, and the suspend callSdk catches the
 * exception to retry once on an integrity failure.
 */
package app.sdk

import app.sharer.AnalyticsLogger
import com.fendaria.common.service.core.api.Response
import com.fendaria.common.service.core.model.CloudErrorModel
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Implementation of [Response] that resumes with the provided coroutine
 * continuation.
 */
internal class ContinuationResponseHandler<T>(
    private val continuation: Continuation<T>,
    private val requestDate: Date,
    private val analyticsProvider: AnalyticsLogger,
    block: (Response<T>) -> Unit
) : Response<T> {

    override fun onSuccess(value: T) {
        continuation.resume(value)
    }

    /**
     * A continuation can be resumed only once, so each handler must receive exactly one onSuccess
     * or onError call.
     */
    override fun onError(error: CloudErrorModel) {
        analyticsProvider.logCloudError(error, requestDate)
        when (error) {
            is CloudErrorModel.Connectivity -> continuation.resumeWithException(
                CallStatusException(CallResult.NetworkFailure())
            )
            else -> continuation.resumeWithException(
                CallStatusException(CallResult.ServerError(error))
            )
        }
    }
}
