/*
 * Signals that the token task produced no token; its message is the error text.
 */
package com.fendaria.follow.mobile.Firebase

class TokenMissingException(message: String) : Exception(message)
