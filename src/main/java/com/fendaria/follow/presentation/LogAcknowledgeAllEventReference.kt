package com.fendaria.follow.presentation

import app.sdk.CallResult

/**
 * Forwards an acknowledge-all result to the receiver's logger. Throws NullPointerException once
 * receiver has been set to null.
 */
internal class LogAcknowledgeAllEventReference(receiver: BaseActivity) :
    Function1<CallResult, Unit> {
    override fun invoke(p1: CallResult) {
        logNotificationAcknowledgeAllEvent2(p1)
    }

    fun logNotificationAcknowledgeAllEvent2(result: CallResult) =
        (receiver ?: throw NullPointerException()).logNotificationAcknowledgeAllEvent(result)

    var receiver: BaseActivity? = receiver
}
