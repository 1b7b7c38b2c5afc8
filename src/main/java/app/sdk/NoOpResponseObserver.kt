package app.sdk

/**
 * No-Op implementation of [ResponseObserver].
 */
class NoOpResponseObserver : ResponseObserver<Unit> {

}
