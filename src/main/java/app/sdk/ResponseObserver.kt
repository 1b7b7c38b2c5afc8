package app.sdk

/**
 * Observer of a call's response; the no-op implementation is [NoOpResponseObserver].
 */
interface ResponseObserver<T>
