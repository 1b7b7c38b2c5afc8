package app.sdk

/**
 * Gives the app files directory, which holds the images/ folder.
 */
interface AppPathProvider {
    fun appPath(): String
}
