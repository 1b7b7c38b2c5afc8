package app.sdk

import com.fendaria.common.service.core.model.CloudErrorModel

/**
 * Represents the possible results of an SDK API call.
 */
sealed class CallResult {

    /**
     * The call was successful.
     */
    data class Success<out T>(val value: T? = null) : CallResult()

    /**
     * The call failed due to a network problem.
     */
    class NetworkFailure : CallResult()

    /**
     * The call failed due to a server problem.
     */
    data class ServerError(val message: CloudErrorModel?) : CallResult()
}
