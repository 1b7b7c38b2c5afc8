/*
 * Sets up the no-data notification screen the first time a sharer description arrives. It
 * configures and refreshes the presenter, sets settingsLoaded so the alert and status observers
 * begin forwarding, ends the loading state, and only then wires the click handlers. Until that
 * first description arrives, the alert row, Save button, switch, sound row and time row have no
 * listeners from here.
 */
package com.fendaria.follow.presentation.settings

import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.lifecycle.Observer

import app.follow.sharing.SharerDescription
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.region3.mgdl.R

internal class NoDataSettingsObserver<T>(private val activity: NoDataNotificationSettingActivity) : Observer<T> {
    override fun onChanged(t: T) {
        (t as SharerDescription?)?.let {
            // Runs only for the first non-null description; after settingsLoaded is set, later
            // descriptions are ignored and the other observers start forwarding.
            if (!activity.settingsLoaded) {
                // Configures from the shared current description, not from the value delivered to
                // this observer.
                activity.noDataPresenter.configure(
                    SharerSettingsDefaults.currentSharerDescription,
                    NoDataNotificationSettingActivity.presenterKey,
                    PresentationHelpers.getAlertSoundNames(activity)
                )
                // The presenter is refreshed before the flag is set, so nothing is forwarded to it
                // between configure and refresh.
                activity.noDataPresenter.refreshSettingsState()
                activity.settingsLoaded = true
                // The loading state ends only after the flag is set, so updates that follow are
                // already forwarded.
                activity.noDataPresenter.setLoading(false)

                // Each NoDataSettingClickListener gets a different code: 0 for the alert row, 1
                // for Save and 2 for the switch.
                activity.findViewById<View>(R.id.noDataSettingDetail).findViewById<LinearLayout>(R.id.alertHolder)
                    .setOnClickListener(NoDataSettingClickListener(0, activity))
                activity.findViewById<TextView>(R.id.saveButton)
                    .setOnClickListener(NoDataSettingClickListener(1, activity))

                // The switch becomes clickable, and the dividers are hidden, only after the
                // settings exist.
                activity.findViewById<View>(R.id.noDataSettingDetail).findViewById<Switch>(R.id.alertSwitch).isClickable = true
                activity.findViewById<View>(R.id.divider1).visibility = View.GONE
                activity.findViewById<View>(R.id.divider2).visibility = View.GONE

                activity.findViewById<View>(R.id.noDataSettingDetail).findViewById<Switch>(R.id.alertSwitch)
                    .setOnClickListener(NoDataSettingClickListener(2, activity))

                activity.findViewById<View>(R.id.noDataSettingDetail).findViewById<LinearLayout>(R.id.soundHolder)
                    .setOnClickListener(SoundAlertClickListener(activity))
                activity.findViewById<View>(R.id.noDataSettingDetail).findViewById<LinearLayout>(R.id.timeHolder)
                    .setOnClickListener(AlertTimeClickListener(activity))
            }
        }
    }
}
