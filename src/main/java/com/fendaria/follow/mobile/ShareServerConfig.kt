package com.fendaria.follow.mobile

import com.fendaria.common.service.core.model.NotificationServiceType

open class ShareServerConfig {
    companion object {
        // Compile-time values; both comparisons are false in this build
        fun isOusRegion() = "ous" == "us"
        fun isMgdlUnits() = "mgdl" == "mmol"
    }

    /**
     * isOusRegion is always false here, so the secondary URL is returned unless a subclass
     * overrides this.
     */
    open fun getBaseUrl() = if (isOusRegion()) {
        System.getProperty("share.baseUrl", "https://share-primary.example/")
    } else {
        System.getProperty("share.baseUrl", "https://share-secondary.example/")
    }

    /**
     * With isOusRegion false, staging returns androidPushOUS03 and other builds return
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
