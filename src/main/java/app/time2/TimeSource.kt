package app.time2

/**
 * Declares no members; reading the time requires a concrete type like SystemClock.
 */
interface TimeSource {

}
