package com.fendaria.follow.presentation.notification

/**
 * Keeps the push token known to the server.
 */
interface NotificationTarget {
    fun fetchFcmToken()
}
