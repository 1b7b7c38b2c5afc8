package com.fendaria.follow.presentation.dashboard

import android.content.Context
import android.view.View
import app.follow.sharing.SharerSummary

/**
 * Transform this list of SharerSummaries into a list of appropriate DashboardEntries -
 * grouped into Categories based on their sharing status and sorted by name.
 * See SharerStatusComparator for how Categories are sorted.
 */
internal fun List<SharerSummary>.toDashboardEntries(): List<DashboardEntry> {
  val sharerStatusComparator = SharerStatusComparator()
  // Categories are ordered by SharerStatusComparator, and each header is followed by its sharers
  // sorted by name. For example, A and C with status X and B with status Y, where X sorts first,
  // give X, A, C, Y, B.
  return this
      .groupBy { it.status }
      .toList()
      .sortedWith(Comparator { (status1, _), (status2, _) -> sharerStatusComparator.compare(status1, status2) })
      .flatMap { (status, sharers) ->
        listOf(DashboardEntry.CategoryEntry(status)) +
            sharers
                .sortedBy { it.sharer.name }
                .map(DashboardEntry::SharerSummaryEntry)
      }
}

/**
 * Add a touch delegate for the parent of the given view
 */
internal fun expandTouchTarget(context: Context, view: View) {
  // The cast throws if the view has no parent View. Posting defers the expansion until the parent
  // runs its queue, after layout has set the hit rect.
  val parent = view.parent as View
  parent.post(TouchTargetExpander(context, view, parent))
}
