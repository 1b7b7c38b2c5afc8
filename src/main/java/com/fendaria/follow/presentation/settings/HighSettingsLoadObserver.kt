/*
 * Sets up the high alert settings screen once, when the sharer description first arrives. The
 * first non-null value arrives while the activity's alertEnabled flag is still false. The observer
 * then configures the high presenter with the current sharer description, the default presenter
 * type, the alert sound names and a threshold array for the display unit. It refreshes the
 * presenter, sets alertEnabled, ends loading, makes the alert switch clickable and attaches click
 * handlers to the detail rows and the save button.
 */
package com.fendaria.follow.presentation.settings

import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.Observer
import app.follow.sharing.SharerDescription
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.presentation.utils.isMmolUnit
import com.fendaria.follow.region3.mgdl.R

internal class HighSettingsLoadObserver(private val activity: HighNotificationSettingActivity) :
    Observer<SharerDescription?> {

    override fun onChanged(sharerDescription: SharerDescription?) {
        // The delivered description is only checked for null, because configure reads
        // SharerSettingsDefaults.currentSharerDescription instead.
        if (null != sharerDescription) {
            // alertEnabled works as a run-once flag: it stays false until this block sets it, so
            // later emissions skip configuring and wiring again.
            if (!activity.alertEnabled) {
                val presenter = activity.highPresenter

                // Threshold options come from the mmol or mg/dL array, whichever isMmolUnit()
                // selects, so the picker matches the displayed unit.
                presenter.configure(SharerSettingsDefaults.currentSharerDescription,
                    HighNotificationSettingActivity.defaultPresenter,
                    PresentationHelpers.getAlertSoundNames(activity),
                    if (isMmolUnit()) {
                        activity.resources.getIntArray(R.array.high_threshold_mmol_array)
                    } else {
                        activity.resources.getIntArray(R.array.high_threshold_mgdl_array)
                    }
                )

                activity.highPresenter.refreshSettingsState()
                // Set only after configure and refreshSettingsState have run, so code that checks
                // alertEnabled never sees an unconfigured presenter.
                activity.alertEnabled = true
                activity.highPresenter.setLoading(false)

                // The rows and save button get these handlers only here, after loading. The three
                // HighNotificationClickListener instances share one class and differ only by the
                // code passed first.
                activity.findViewById<View>(R.id.highSettingDetail).findViewById<LinearLayout>(R.id.alertHolder)
                    .setOnClickListener(HighNotificationClickListener(0, activity))

                activity.findViewById<TextView>(R.id.saveButton)
                    .setOnClickListener(HighNotificationClickListener(1, activity))

                activity.findViewById<View>(R.id.highSettingDetail).findViewById<Switch>(R.id.alertSwitch)
                    .setClickable(true)

                activity.findViewById<View>(R.id.highSettingDetail).findViewById<Switch>(R.id.alertSwitch)
                    .setOnClickListener(HighNotificationClickListener(2, activity))

                activity.findViewById<View>(R.id.highSettingDetail).findViewById<LinearLayout>(R.id.valueHolder)
                    .setOnClickListener(HighSettingDetailClickListener(activity))

                activity.findViewById<View>(R.id.highSettingDetail).findViewById<LinearLayout>(R.id.soundHolder)
                    .setOnClickListener(HighSoundClickListener(activity))

                activity.findViewById<View>(R.id.highSettingDetail).findViewById<LinearLayout>(R.id.timeHolder)
                    .setOnClickListener(HighTimeClickListener(activity))

                activity.findViewById<View>(R.id.highSettingDetail).findViewById<LinearLayout>(R.id.repeatHolder)
                    .setOnClickListener(HighRepeatClickListener(activity))
            }
        }
    }
}
