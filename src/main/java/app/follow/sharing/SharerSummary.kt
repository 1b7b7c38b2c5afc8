/*
 * Compact view of one sharer; the latest reading and trend permission may be null.
 */
package app.follow.sharing

import glucose.model.GlucoseDisplayConfig

data class SharerSummary(
    val sharer: Sharer,
    val displayConfig: GlucoseDisplayConfig,
    val status: SharingStatus,
    val cgmReadingFollow: CgmReadingFollow?,
    val trendPermission: Boolean?
)
