package app.sdk

/**
 * Declares no members; implementing it requires no code in the class.
 */
interface SdkMarker
