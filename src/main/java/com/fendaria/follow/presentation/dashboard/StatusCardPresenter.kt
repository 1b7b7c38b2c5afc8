/*
 * Maps each SharingStatus to a category title string and a help content layout. showStatusTitle
 * sets a category header from it, and showStatusCard opens the matching help info. Both cast the
 * view to DashboardFragment.CategoryViewHolder, so only that class works as the CardView.
 */
package com.fendaria.follow.presentation.dashboard

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import app.follow.sharing.SharingStatus
import com.fendaria.follow.region3.mgdl.R

class StatusCardPresenter(private val view: CardView) {

    interface CardView {
        fun setCategoryTitle(@StringRes title: Int)
        fun showHelpInfo(@StringRes title: Int, @LayoutRes layout: Int)
    }

    /**
     * Uses only the title half of the status mapping.
     */
    fun showStatusTitle(sharerStatus: SharingStatus) {
        (view as DashboardFragment.CategoryViewHolder).setCategoryTitle(getCardDetail(sharerStatus).categoryRes)
    }

    fun showStatusCard(sharerStatus: SharingStatus) {
        val cardDetail = getCardDetail(sharerStatus)
        val title = cardDetail.categoryRes
        val layout = cardDetail.helpLayoutRes

        (view as DashboardFragment.CategoryViewHolder).showHelpInfo(title, layout)
    }

    private fun getCardDetail(status: SharingStatus): Detail {
        // The when is an expression without an else branch, so it must list every SharingStatus
        // value. A new status will not compile until it gets its own title and layout.
        return when (status) {
            SharingStatus.Active -> Detail(R.string.category_active, R.layout.help_content_active)
            SharingStatus.Disconnected -> Detail(R.string.category_disconnected, R.layout.help_content_disconnected)
            SharingStatus.NotSharing -> Detail(R.string.category_not_sharing, R.layout.help_content_not_sharing)
            SharingStatus.RemovedBySharer -> Detail(R.string.category_removed_by_sharer, R.layout.help_content_removed_by_sharer)
        }
    }

    private data class Detail(@StringRes val categoryRes:Int, @LayoutRes val helpLayoutRes:Int)
}
