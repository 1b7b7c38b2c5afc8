/*
 * Creates the presentation ViewModels with injected dependencies, matching the requested class
 * exactly and passing each constructor only the services it takes. Unknown classes, including
 * subclasses of the listed ones, raise IllegalArgumentException naming the class.
 */
package com.fendaria.follow.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.sharer.AnalyticsLogger
import app.sharer.InvitationManager
import app.sharer.Sharers
import app.sdk.AppExecutors
import app.time2.TimeSource
import com.fendaria.follow.presentation.dashboard.DashboardViewModel
import com.fendaria.follow.presentation.detail.SharerDetailsViewModel
import com.fendaria.follow.presentation.invitations.InvitationViewModel
import com.fendaria.follow.presentation.settings.SharerSettingsViewModel
import com.fendaria.follow.presentation.utils.bulkdata.BulkDataUtil
import javax.inject.Inject

class ViewModelFactory @Inject constructor(
    private val invitations: InvitationManager,
    sharers: Sharers,
    private val followSharers: Sharers,
    private val timeSource: TimeSource,
    private val appExecutors: AppExecutors,
    private val bulkDataUtil: BulkDataUtil,
    private val analyticsProvider: AnalyticsLogger
) : ViewModelProvider.Factory {

    /**
     * The comparison uses ==, so only the four exact classes are built; the result is cast to T
     * unchecked, which holds because each branch builds the requested class.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return modelClass.let {
            when {
                it == DashboardViewModel::class.java -> {
                    DashboardViewModel(timeSource, followSharers, analyticsProvider)
                }
                it == SharerDetailsViewModel::class.java -> {
                    SharerDetailsViewModel(timeSource, appExecutors, followSharers)
                }
                // InvitationViewModel alone receives the InvitationManager; it and the settings
                // model also get bulkDataUtil.
                it == InvitationViewModel::class.java -> {
                    InvitationViewModel(invitations, followSharers, bulkDataUtil, analyticsProvider)
                }
                it == SharerSettingsViewModel::class.java -> {
                    SharerSettingsViewModel(followSharers, bulkDataUtil, analyticsProvider)
                }
                else -> {
                    throw IllegalArgumentException("Unknown ViewModel: ${modelClass.name}")
                }
            }
        } as T
    }
}
