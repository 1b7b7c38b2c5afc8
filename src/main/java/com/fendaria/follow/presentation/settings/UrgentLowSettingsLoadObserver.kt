/*
 * Finishes setting up the urgent-low settings screen once its sharer description arrives. It gives
 * the presenter the current sharer description, the presenter type, the alert sound names and a
 * threshold array chosen by unit. It then refreshes the state, turns loading off and attaches the
 * screen's click handlers. The activity's ready flag gates this block and is shared with
 * UrgentLowNotificationObserver, which drops fetch states until the flag is set.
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

/**
 * Runs on each sharer description update. The first non-null value configures the urgent-low
 * presenter and binds the screen's click handlers.
 */
internal class UrgentLowSettingsLoadObserver(private val activity: UrgentLowNotificationSettingActivity) :
    Observer<SharerDescription?> {

    override fun onChanged(description: SharerDescription?) {
        // A null description is ignored, and setup waits for a later emission.
        if (null != description) {
            // The ready flag is set below, so later emissions skip this block.
            if (!activity.ready) {
                activity.urgentLowPresenter.configure(SharerSettingsDefaults.currentSharerDescription,
                    UrgentLowNotificationSettingActivity.presenterType,
                    PresentationHelpers.getAlertSoundNames(activity),
                    if (isMmolUnit()) {
                        // When isMmolUnit is true, the mmol threshold array is used, otherwise the
                        // mg/dL one, so the presenter's threshold options match the displayed
                        // unit.
                        activity.resources.getIntArray(R.array.urgent_low_threshold_mmol_array)
                    } else {
                        activity.resources.getIntArray(R.array.urgent_low_threshold_mgdl_array)
                    }
                )

                activity.urgentLowPresenter.refreshSettingsState()
                // From here on, UrgentLowNotificationObserver forwards fetch states to the
                // presenter. States that arrived earlier were dropped.
                activity.ready = true
                activity.urgentLowPresenter.setLoading(false)

                // UrgentLowNotificationClickListener codes 0, 1 and 2 distinguish the alert row,
                // save button and switch.
                activity.findViewById<View>(R.id.urgentLowSettingsDetail).findViewById<LinearLayout>(R.id.alertHolder)
                    .setOnClickListener(UrgentLowNotificationClickListener(0, activity))

                activity.findViewById<TextView>(R.id.saveButton)
                    .setOnClickListener(UrgentLowNotificationClickListener(1, activity))

                activity.findViewById<View>(R.id.urgentLowSettingsDetail).findViewById<Switch>(R.id.alertSwitch)
                    .setClickable(true)

                activity.findViewById<View>(R.id.urgentLowSettingsDetail).findViewById<Switch>(R.id.alertSwitch)
                    .setOnClickListener(UrgentLowNotificationClickListener(2, activity))

                // The threshold and sound rows get their own listener classes rather than coded
                // UrgentLowNotificationClickListener instances.
                activity.findViewById<View>(R.id.urgentLowSettingsDetail).findViewById<LinearLayout>(R.id.valueHolder)
                    .setOnClickListener(UrgentLowThresholdClickListener(activity))

                activity.findViewById<View>(R.id.urgentLowSettingsDetail).findViewById<LinearLayout>(R.id.soundHolder)
                    .setOnClickListener(SoundPickerClickListener(activity))
            }
        }
    }
}
