/*
 * Picks the share service base URL and notification service type from a region check and the
 * staging flag. The companion holds region and unit checks, environment flags and the app
 * registration ids.
 */
package com.fendaria.follow.mobile

import com.fendaria.common.service.core.model.NotificationServiceType

open class ShareServerConfig {
    companion object {
        // Compile-time values; both comparisons are false in this build
        fun isOusRegion() = "ous" == "us"
        fun isMgdlUnits() = "mgdl" == "mmol"

        val environmentFlags = EnvironmentFlags()

        // The app's registrations at the share service
        const val DEVELOPMENT_APP_ID = "c813c246-da1b-4478-ae31-21c0ac8d03be"
        const val PRODUCTION_APP_ID = "ec152588-36cd-4a07-9b99-9d833fe1ecc1"
    }

    /**
     * Development settings follow the staging build.
     */
    class EnvironmentFlags {
        fun isDevelopment() = BuildConfig.IS_STAGING
    }

    /**
     * A share.baseUrl system property overrides either default. With the region check false, the
     * second default applies.
     */
    open fun getBaseUrl() = if (isOusRegion()) {
        System.getProperty("share.baseUrl", "https://share-primary.example/")
    } else {
        System.getProperty("share.baseUrl", "https://share-secondary.example/")
    }

    /**
     * With the region check false, staging gives androidPushOUS03 and any other build gives
     * androidPushOUS01.
     */
    open fun getNotificationServiceType() = if (BuildConfig.IS_STAGING) {
        if (isOusRegion()) {
            NotificationServiceType.androidPush203
        } else {
            NotificationServiceType.androidPushOUS03
        }
    } else {
        if (isOusRegion()) {
            NotificationServiceType.androidPush201
        } else {
            NotificationServiceType.androidPushOUS01
        }
    }

}
