package com.fendaria.follow.presentation

import app.sdk.CallResult

/**
 * Forwards a single acknowledge result. Throws once receiver is null.
 */
internal class LogAcknowledgeSingleEventReference(receiver: BaseActivity) :
    Function1<CallResult, Unit> {
    override fun invoke(p1: CallResult) {
        (receiver?:throw NullPointerException()).logNotificationAcknowledgeSingleEvent(p1)
    }

    var receiver: BaseActivity? = receiver
}
