/*
 * Bundles the displayed time with the dashboard entries, which may be null.
 */
package com.fendaria.follow.presentation.dashboard

import java.util.Date

data class DashboardOverview(val displayedTime: Date, val summaries: List<DashboardEntry>?)
