package app.sdk

/**
 * Declares no members; the handlers log through AnalyticsLogger instead.
 */
interface AnalyticsProvider
