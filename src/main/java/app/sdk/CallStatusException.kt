package app.sdk

/**
 * [Exception] that wraps the [CallResult] sent back when the request was
 * not successful.
 */
class CallStatusException(val status: CallResult) : Exception()
