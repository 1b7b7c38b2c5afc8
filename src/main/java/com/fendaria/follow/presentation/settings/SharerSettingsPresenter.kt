/*
 * Fills the sharer settings screen from one SharerDescription. setSharerDescription stores it in
 * the companion object and in SharerSettingsDefaults, then updateViews writes the name, image,
 * threshold texts, no-data state and graph height. Because the description lives in the companion,
 * every presenter instance sees the last one set, and updateViews throws unless
 * setSharerDescription has run at least once. setLoading and updateViews cast the view to
 * SharerSettingsFragment.SharerViewCallbacks and reach into its fragment's view, so they need that
 * type and a created fragment view.
 */
package com.fendaria.follow.presentation.settings

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.follow.sharing.SharerDescription
import com.fendaria.follow.presentation.utils.ContextResourceStrings
import com.fendaria.follow.presentation.utils.ResourceStringProvider
import com.fendaria.follow.presentation.utils.isMmolUnit
import com.fendaria.follow.region3.mgdl.R

class SharerSettingsPresenter(
    private val resourceProvider: ResourceStringProvider,
    private val view: SharerSettingsView
) {
    companion object {
        /**
         * Lateinit and held at class level: it keeps the description most recently set by any
         * presenter.
         */
        lateinit var sharerDescription: SharerDescription
    }

    /**
     * Text and image updates go through these callbacks, while the off states are written straight
     * into the fragment's views.
     */
    interface SharerSettingsView {
        fun setSharerName(savedSharerName: String)
        fun setHighThresholdText(highThresholdText: String)
        fun setUrgentLowThresholdText(urgentLowThreshold: String)
        fun setLowThresholdText(lowThresholdText: String)
        fun onGraphHeightSelected(graphHeight: Int)
        fun setSharerImage(sharerImage: String)
    }

    /**
     * Shows or hides settingsProgressBar2. When it is shown, the indeterminate drawable is tinted
     * with the fragment's progressColor using SRC_IN, so only its drawn pixels take that color.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            val callbacks = view as SharerSettingsFragment.SharerViewCallbacks
            val progress = callbacks.fragment.requireView()
                .findViewById<ProgressBar>(R.id.settingsProgressBar2)
            progress.visibility = View.VISIBLE
            val drawable = callbacks.fragment.requireView()
                .findViewById<ProgressBar>(R.id.settingsProgressBar2)
                .indeterminateDrawable
            drawable.colorFilter = PorterDuffColorFilter(
                callbacks.fragment.progressColor,
                PorterDuff.Mode.SRC_IN
            )
        } else {
            val progress = (view as SharerSettingsFragment.SharerViewCallbacks).fragment.requireView()
                .findViewById<ProgressBar>(R.id.settingsProgressBar2)
            progress.visibility = View.GONE
        }
    }

    fun setSharerDescription(initialSharerDescription: SharerDescription) {
        sharerDescription = initialSharerDescription
        SharerSettingsDefaults.currentSharerDescription = initialSharerDescription
    }

    fun updateViews() {
        val callbacks = view as SharerSettingsFragment.SharerViewCallbacks
        callbacks.setSharerName(sharerDescription.sharer.name)
        // A null image path is passed to the view as an empty string.
        callbacks.setSharerImage(sharerDescription.sharer.imagePath ?: "")

        // Each enabled threshold is formatted one of two ways. With isMmolUnit() true it goes
        // through SharerSettingsDefaults.formatGlucoseWithUnits; otherwise the raw value fills the
        // format_egv_units_mgdl string through String.format. A disabled threshold shows the off
        // string in its subtitle instead.
        if (sharerDescription.settings.isUrgentLowThresholdEnabled) {
            if (isMmolUnit()) {
                callbacks.setUrgentLowThresholdText(
                    SharerSettingsDefaults.formatGlucoseWithUnits(
                        resourceProvider,
                        sharerDescription.settings.urgentLowThreshold
                    )
                )
            } else {
                // This cast needs resourceProvider to be a ContextResourceStrings; any other
                // ResourceStringProvider throws ClassCastException here.
                val format =
                    (resourceProvider as ContextResourceStrings).getResourceString(R.string.format_egv_units_mgdl)
                callbacks.setUrgentLowThresholdText(String.format(format, sharerDescription.settings.urgentLowThreshold))
            }
        } else {
            val settingView = callbacks.fragment.requireView()
                .findViewById<TextView>(R.id.urgentLowAlertSettingsSubtitle)
            val settingTitle = callbacks.fragment.requireView()
                .findViewById<TextView>(R.id.urgentLowAlertSettingsTitle)
            settingView.setText(R.string.off)
        }

        if (sharerDescription.settings.isLowThresholdEnabled) {
            if (isMmolUnit()) {
                callbacks.setLowThresholdText(
                    SharerSettingsDefaults.formatGlucoseWithUnits(
                        resourceProvider, sharerDescription.settings.lowThreshold
                    )
                )
            } else {
                val format =
                    (resourceProvider as ContextResourceStrings).getResourceString(R.string.format_egv_units_mgdl)
                callbacks.setLowThresholdText(String.format(format, sharerDescription.settings.lowThreshold))
            }
        } else {
            val settingView = callbacks.fragment.requireView()
                .findViewById<TextView>(R.id.lowAlertSettingsSubtitle)
            val settingTitle = callbacks.fragment.requireView()
                .findViewById<TextView>(R.id.lowAlertSettingsTitle)
            settingView.setText(R.string.off)
        }

        if (sharerDescription.settings.isHighThresholdEnabled) {
            if (isMmolUnit()) {
                callbacks.setHighThresholdText(
                    SharerSettingsDefaults.formatGlucoseWithUnits(
                        resourceProvider, sharerDescription.settings.highThreshold
                    )
                )
            } else {
                val format =
                    (resourceProvider as ContextResourceStrings).getResourceString(R.string.format_egv_units_mgdl)
                callbacks.setHighThresholdText(String.format(format, sharerDescription.settings.highThreshold))
            }
        } else {
            val settingView = callbacks.fragment.requireView()
                .findViewById<TextView>(R.id.highAlertSettingsSubtitle)
            val settingTitle = callbacks.fragment.requireView()
                .findViewById<TextView>(R.id.highAlertSettingsTitle)
            settingView.setText(R.string.off)
        }

        // The no-data alert has no value to format, so its subtitle shows only the on or off
        // string.
        if (sharerDescription.settings.isNoDataEnabled) {
            val settingView = callbacks.fragment.requireView()
                .findViewById<TextView>(R.id.noDataAlertSettingsSubtitle)
            val settingTitle = callbacks.fragment.requireView()
                .findViewById<TextView>(R.id.noDataAlertSettingsTitle)

            settingView.text = callbacks.fragment.getString(R.string.on)
        } else {
            val settingView = callbacks.fragment.requireView()
                .findViewById<TextView>(R.id.noDataAlertSettingsSubtitle)
            val settingTitle = callbacks.fragment.requireView()
                .findViewById<TextView>(R.id.noDataAlertSettingsTitle)
            settingView.setText(R.string.off)
        }
        // Exactly 300 passes 300, and any other value passes 400.
        if (sharerDescription.settings.graphPlotMax != 300) {
            callbacks.onGraphHeightSelected(400)
        } else {
            callbacks.onGraphHeightSelected(300)
        }
    }
}
