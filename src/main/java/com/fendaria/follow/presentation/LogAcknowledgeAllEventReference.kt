/*
 * Adapts a BaseActivity into a CallResult callback that forwards each result to the activity's
 * acknowledge-all logging.
 */
package com.fendaria.follow.presentation

import app.sdk.CallResult

internal class LogAcknowledgeAllEventReference(receiver: BaseActivity) :
    Function1<CallResult, Unit> {
    override fun invoke(result: CallResult) {
        logNotificationAcknowledgeAllEvent(result)
    }

    fun logNotificationAcknowledgeAllEvent(result: CallResult) =
        (receiver ?: throw NullPointerException()).logNotificationAcknowledgeAllEvent(result)

    /**
     * Nullable and mutable; once it is cleared, invoking throws NullPointerException.
     */
    var receiver: BaseActivity? = receiver
}
