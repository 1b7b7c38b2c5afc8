/*
 * States a sharing link can be in, including removal by the sharer.
 */
package app.follow.sharing

enum class SharingStatus {
    Active,
    NotSharing,
    Disconnected,
    RemovedBySharer,
}
