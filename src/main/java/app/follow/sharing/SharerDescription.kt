/*
 * Bundles a sharer with its settings and current sharing status.
 */
package app.follow.sharing

data class SharerDescription(val sharer: Sharer, val settings: SharerSettings, val status: SharingStatus)
