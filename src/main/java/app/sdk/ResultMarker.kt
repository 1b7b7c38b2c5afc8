package app.sdk

/**
 * Reports whether the device has a network connection.
 */
interface ResultMarker {
    fun isConnected(): Boolean
}
