/*
 * Signals a failed device token update; its message is the call result's text.
 */
package com.fendaria.follow.mobile.Firebase

class TokenUpdateException(message: String) : Exception(message)
