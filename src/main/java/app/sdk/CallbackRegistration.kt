package app.sdk

/**
 * Handle returned by [callSdk].
 */
interface CallbackRegistration<T>
