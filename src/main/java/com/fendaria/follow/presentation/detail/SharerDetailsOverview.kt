package com.fendaria.follow.presentation.detail

import app.follow.sharing.SharerDetails
import java.util.Date

/**
 * Overview of a sharer's details.
 */
data class SharerDetailsOverview(
    val displayedTime: Date,
    val sharerDetails: SharerDetails?
)
