package com.fendaria.follow.presentation.dashboard

import android.content.Context
import androidx.annotation.DrawableRes

/**
 * The card whose image SharerImageUpdate sets, with the context and placeholder it needs.
 */
internal class SharerImageEnv(
    val holder: DashboardFragment.SharerViewHolder,
    val context: Context,
    @DrawableRes val placeholderId: Int
)
