package app.sdk

/**
 * Gives the app files directory, which holds the images/ folder.
 */
interface SdkMarker {
    fun appPath(): String
}
