package app.sdk

/**
 * Sink for communication records; the SDK call handlers log through AnalyticsLogger instead.
 */
interface AnalyticsProvider {
    fun log(tag: String, value: String)
}
