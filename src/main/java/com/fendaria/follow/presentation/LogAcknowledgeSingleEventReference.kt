/*
 * Adapts a BaseActivity into a CallResult callback for single-alert acknowledgement logging,
 * throwing NullPointerException once receiver is null.
 */
package com.fendaria.follow.presentation

import app.sdk.CallResult

internal class LogAcknowledgeSingleEventReference(receiver: BaseActivity) :
    Function1<CallResult, Unit> {
    override fun invoke(result: CallResult) {
        (receiver?:throw NullPointerException()).logNotificationAcknowledgeSingleEvent(result)
    }

    var receiver: BaseActivity? = receiver
}
