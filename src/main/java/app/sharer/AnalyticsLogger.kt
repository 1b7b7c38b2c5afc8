/*
 * Forwards events and cloud errors unchanged to AnalyticsManager, and the managers hand it to
 * callSdk.
 */
package app.sharer

import com.fendaria.common.service.core.model.CloudErrorModel
import java.util.Date
import javax.inject.Inject

open class AnalyticsLogger @Inject constructor(private val analyticsManager: AnalyticsManager) {

    /**
     * Sends an empty map when no parameters are given.
     */
    open fun logEvent(logType: String, paramArray: Map<String, String> = mapOf()) {
        analyticsManager.logEvent(logType, paramArray)
    }

    open fun logCloudError(cloudErrorModel: CloudErrorModel, requestTimeStamp: Date) {
        analyticsManager.logCloudError(cloudErrorModel, requestTimeStamp)
    }
}
