/*
 * Signals a FAQ field missing from the response; the message names it.
 */
package com.fendaria.follow.presentation.menu.faq

class FaqFieldException(message: String) : Exception(message)
