/*
 * Two kinds of dashboard list row: a header for one sharing status, or one sharer's summary.
 */
package com.fendaria.follow.presentation.dashboard

import app.follow.sharing.SharerSummary
import app.follow.sharing.SharingStatus

sealed class DashboardEntry {
    data class SharerSummaryEntry(val sharerSummary: SharerSummary) : DashboardEntry()
    data class CategoryEntry(val category: SharingStatus) : DashboardEntry()
}
