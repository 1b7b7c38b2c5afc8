package app.sdk

/**
 * Reports whether the device has a network connection.
 */
interface ConnectivityChecker {
    fun isConnected(): Boolean
}
