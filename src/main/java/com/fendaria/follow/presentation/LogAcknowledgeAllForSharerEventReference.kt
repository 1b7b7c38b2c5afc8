/*
 * Adapts a BaseActivity into a CallResult callback that forwards each result to the activity's
 * acknowledge-all-for-sharer logging.
 */
package com.fendaria.follow.presentation

import app.sdk.CallResult

internal class LogAcknowledgeAllForSharerEventReference(receiver: BaseActivity) :
    Function1<CallResult, Unit> {
    override fun invoke(result: CallResult) {
        logNotificationAcknowledgeAllForSharerEvent(result)
    }

    fun logNotificationAcknowledgeAllForSharerEvent(result: CallResult) =
        (receiver ?: throw NullPointerException()).logNotificationAcknowledgeAllForSharerEvent(result)

    /**
     * Setting this to null makes every later invocation throw NullPointerException.
     */
    var receiver: BaseActivity? = receiver
}
