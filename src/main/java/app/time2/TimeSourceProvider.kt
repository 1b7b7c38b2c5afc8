package app.time2

/**
 * Interface that provides access to a [TimeSource].
 */
interface TimeSourceProvider {
    /**
     * Implementations decide whether repeated calls return one shared instance or new ones.
     */
    fun getTimeSource(): TimeSource
}
