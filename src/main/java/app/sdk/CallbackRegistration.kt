package app.sdk

/**
 * Handle returned by [callSdk].
 */
interface CallbackRegistration<T> {
    fun setCallback(function: (value: T) -> Unit)
}
