package shared.core.app.sdk

/**
 * Listener for app-wide events. The application sets the one in use at start.
 */
interface AppListener {
    companion object {
        @Volatile
        private var current: AppListener? = null

        @JvmStatic
        fun setListener(listener: AppListener) {
            current = listener
        }
    }
}
