/*
 * Signals a failed service type update; its message is the call result's text.
 */
package com.fendaria.follow.mobile.Firebase

class ServiceTypeUpdateException(message: String) : Exception(message)
