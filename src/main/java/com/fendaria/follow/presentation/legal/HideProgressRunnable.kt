/*
 * Hides the progress bar of the given LegalTimeoutActivity; it touches a view, so it must run on
 * the UI thread.
 */
package com.fendaria.follow.presentation.legal

import android.view.View
import android.widget.ProgressBar
import com.fendaria.follow.region3.mgdl.R

internal class HideProgressRunnable(private val activity: LegalTimeoutActivity) : Runnable {
    override fun run() {
        val bar = activity.findViewById<ProgressBar>(R.id.progressBar)
        bar.visibility = View.GONE
    }
}
