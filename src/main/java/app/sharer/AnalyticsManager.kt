/*
 * Both methods are open so they can be overridden. logCloudError first stores a communications
 * record through BulkDataUtil and then reports the same error as a cloud_error event through
 * logEvent.
 */
package app.sharer

import android.content.Context
import android.os.Bundle
import com.fendaria.common.service.core.model.CloudErrorModel
import com.fendaria.follow.presentation.notification.ActivityProvider
import com.fendaria.follow.presentation.utils.bulkdata.BulkDataUtil
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Date

/**
 * Sends the app's analytics events to Firebase Analytics, each tagged with the screen in front.
 * Cloud errors are also kept in the bulk data as communication records.
 */
open class AnalyticsManager(
    private val context: Context,
    private val activityProvider: ActivityProvider,
    private val bulkDataUtil: BulkDataUtil
) {

    open fun logEvent(eventName: String, params: Map<String, String>) {
        val bundle = Bundle()
        params.forEach { (key, value) -> bundle.putString(key, value) }
        // With no activity available the screen_name parameter is left out; if params already
        // holds screen_name, the activity's class name replaces it.
        activityProvider.getActivity()?.let { bundle.putString("screen_name", it.javaClass.simpleName) }
        FirebaseAnalytics.getInstance(context.applicationContext).logEvent(eventName, bundle)
    }

    open fun logCloudError(cloudErrorModel: CloudErrorModel, requestTimeStamp: Date) {
        bulkDataUtil.add(BulkDataUtil.addNetworkErrorCommunicationsRecord(cloudErrorModel))
        // A null endPoint or detail becomes an empty string because the map holds non-null
        // Strings; event_time_stamp is Date.toString(), which formats in the device's default time
        // zone.
        logEvent(
            "cloud_error",
            mapOf(
                "error_type" to cloudErrorModel.javaClass.simpleName,
                "end_point" to (cloudErrorModel.endPoint ?: ""),
                "detail" to (cloudErrorModel.detail ?: ""),
                "event_time_stamp" to requestTimeStamp.toString()
            )
        )
    }
}
