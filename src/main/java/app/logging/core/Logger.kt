package app.logging.core

import android.util.Log

// Writes the app's diagnostic messages to the Android log.
object Logger {
    private const val TAG = "Follow"

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun debug(message: String) {
        Log.d(TAG, message)
    }
}
