package com.fendaria.follow.presentation.notification

/**
 * Marker interface.
 */
interface NotificationTarget
