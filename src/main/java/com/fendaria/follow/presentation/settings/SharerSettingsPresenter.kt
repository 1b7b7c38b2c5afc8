package com.fendaria.follow.presentation.settings

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.follow.sharing.SharerDescription
import com.fendaria.follow.presentation.utils.ContextResourceStrings
import com.fendaria.follow.presentation.utils.ResourceStringProvider
import com.fendaria.follow.presentation.utils.isMgdlUnit
import com.fendaria.follow.region3.mgdl.R

/**
 * The view passed in must be a SharerSettingsFragment.SharerViewCallbacks. Every method casts it
 * and throws ClassCastException otherwise.
 */
class SharerSettingsPresenter(
    private val resourceProvider: ResourceStringProvider,
    private val view: SharerSettingsView
) {
    /**
     * Held in the companion, so it is shared by every presenter instance. updateViews() throws
     * until setSharerDescription() has run once.
     */
    companion object {
        lateinit var sharerDescription: SharerDescription
    }

    interface SharerSettingsView

    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            val callbacks = view as SharerSettingsFragment.SharerViewCallbacks
            val progress = callbacks.fragment.requireView()
                .findViewById<ProgressBar>(R.id.settingsProgressBar2)
            progress.visibility = View.VISIBLE
            val drawable = callbacks.fragment.requireView()
                .findViewById<ProgressBar>(R.id.settingsProgressBar2)
                .indeterminateDrawable
            // SRC_IN tints the whole spinner in the fragment's progressBarColor.
            drawable.colorFilter = PorterDuffColorFilter(
                callbacks.fragment.progressBarColor,
                PorterDuff.Mode.SRC_IN
            )
        } else {
            val progress = (view as SharerSettingsFragment.SharerViewCallbacks).fragment.requireView()
                .findViewById<ProgressBar>(R.id.settingsProgressBar2)
            progress.visibility = View.GONE
        }
    }

    /**
     * The description is stored both here and in SharerSettingsDefaults as the current one.
     */
    fun setSharerDescription(initialSharerDescription: SharerDescription) {
        sharerDescription = initialSharerDescription
        SharerSettingsDefaults.setCurrentSharerDescription(initialSharerDescription)
    }

    fun updateViews() {
        val callbacks = view as SharerSettingsFragment.SharerViewCallbacks
        // A null name leaves the name already shown unchanged.
        sharerDescription.sharer.name?.let(callbacks::setName)
        callbacks.setDescription(sharerDescription.sharer.description)

        if (sharerDescription.settings.urgentLowEnabled) {
            if (isMgdlUnit()) {
                callbacks.setUrgentLowText(
                    SharerSettingsDefaults.formatGlucoseWithUnits(
                        resourceProvider,
                        sharerDescription.settings.urgentLowValue
                    )
                )
            } else {
                // This branch requires resourceProvider to be a ContextResourceStrings; any other
                // provider throws ClassCastException.
                val format =
                    (resourceProvider as ContextResourceStrings).getResourceString(R.string.format_egv_units_mgdl)
                callbacks.setUrgentLowText(String.format(format, sharerDescription.settings.urgentLowValue))
            }
        } else {
            val settingView = callbacks.fragment.requireView()
                .findViewById<TextView>(R.id.urgentLowAlertSettingsSubtitle)
            val settingTitle = callbacks.fragment.requireView()
                .findViewById<TextView>(R.id.urgentLowAlertSettingsTitle)
            // A disabled alert shows the "off" string in place of a threshold.
            settingView.setText(R.string.off)
        }

        if (sharerDescription.settings.lowEnabled) {
            if (isMgdlUnit()) {
                callbacks.setLowText(
                    SharerSettingsDefaults.formatGlucoseWithUnits(
                        resourceProvider, sharerDescription.settings.lowValue
                    )
                )
            } else {
                val format =
                    (resourceProvider as ContextResourceStrings).getResourceString(R.string.format_egv_units_mgdl)
                callbacks.setLowText(String.format(format, sharerDescription.settings.lowValue))
            }
        } else {
            val settingView = callbacks.fragment.requireView()
                .findViewById<TextView>(R.id.lowAlertSettingsSubtitle)
            val settingTitle = callbacks.fragment.requireView()
                .findViewById<TextView>(R.id.lowAlertSettingsTitle)
            settingView.setText(R.string.off)
        }

        if (sharerDescription.settings.highEnabled) {
            if (isMgdlUnit()) {
                callbacks.setHighText(
                    SharerSettingsDefaults.formatGlucoseWithUnits(
                        resourceProvider, sharerDescription.settings.highValue
                    )
                )
            } else {
                val format =
                    (resourceProvider as ContextResourceStrings).getResourceString(R.string.format_egv_units_mgdl)
                callbacks.setHighText(String.format(format, sharerDescription.settings.highValue))
            }
        } else {
            val settingView = callbacks.fragment.requireView()
                .findViewById<TextView>(R.id.highAlertSettingsSubtitle)
            val settingTitle = callbacks.fragment.requireView()
                .findViewById<TextView>(R.id.highAlertSettingsTitle)
            settingView.setText(R.string.off)
        }

        if (sharerDescription.settings.noDataEnabled) {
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
        // repeatInterval is compared in seconds: 5 * 60 = 300. Exactly 300 passes 300, and any
        // other value passes 400.
        if (sharerDescription.settings.repeatInterval != 5 * 60) {
            callbacks.setRepeatInterval(400)
        } else {
            callbacks.setRepeatInterval(300)
        }
    }
}
