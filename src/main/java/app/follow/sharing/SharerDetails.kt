/*
 * Full view of one sharer: display config, status, followed CGM readings and description.
 */
package app.follow.sharing

import glucose.model.GlucoseDisplayConfig

data class SharerDetails(
    val sharer: Sharer,
    val displayConfig: GlucoseDisplayConfig,
    val status: SharingStatus,
    val cgmReadingsFollow: List<CgmReadingFollow>,
    val sharerDescription: SharerDescription
)
