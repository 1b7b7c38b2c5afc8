package app.maintenance

/**
 * This exception is a wrapper around another throwable.
 */
class CleanupException(throwable: Throwable?) : Exception(throwable)
