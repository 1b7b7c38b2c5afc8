/*
 * Sets up the low alert settings screen once, when the sharer description first arrives. The first
 * non-null value must find alertEnabled still false. The observer then configures the low
 * presenter with the current sharer description, the presenter type from getLowPresenterType, the
 * sound names and a threshold array for the display unit. It then refreshes the presenter, sets
 * alertEnabled, ends loading, makes the alert switch clickable and attaches handlers to each
 * detail row and the save button.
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

internal class LowSettingsLoadObserver(private val activity: LowNotificationSettingActivity) :
    Observer<SharerDescription?> {

    override fun onChanged(xInfo: SharerDescription?) {
        // xInfo is only null-checked, because configure reads
        // SharerSettingsDefaults.currentSharerDescription instead.
        if (null != xInfo) {
            // The false-to-true change of alertEnabled below makes this block run once, so
            // repeated emissions do not re-create the listeners.
            if (!activity.alertEnabled) {
                val presenter = activity.lowPresenter

                // Threshold options follow the unit chosen by isMmolUnit(), taken from the mmol or
                // mg/dL array.
                presenter.configure(SharerSettingsDefaults.currentSharerDescription,
                    LowNotificationSettingActivity.getLowPresenterType(),
                    PresentationHelpers.getAlertSoundNames(activity),
                    if (isMmolUnit()) {
                        activity.resources.getIntArray(R.array.low_threshold_mmol_array)
                    } else {
                        activity.resources.getIntArray(R.array.low_threshold_mgdl_array)
                    }
                )

                activity.lowPresenter.refreshSettingsState()
                // LowAlertObserver and LowUpdateObserver forward nothing until this flag is true,
                // so presenter updates start only after configuration.
                activity.alertEnabled = true
                activity.lowPresenter.setLoading(false)

                // The rows and save button get these handlers only after loading. The three
                // LowNotificationClickListener instances differ only by the code passed first.
                activity.findViewById<View>(R.id.lowSettingDetail).findViewById<LinearLayout>(R.id.alertHolder)
                    .setOnClickListener(LowNotificationClickListener(0, activity))

                activity.findViewById<TextView>(R.id.saveButton)
                    .setOnClickListener(LowNotificationClickListener(1, activity))

                activity.findViewById<View>(R.id.lowSettingDetail).findViewById<Switch>(R.id.alertSwitch)
                    .setClickable(true)

                activity.findViewById<View>(R.id.lowSettingDetail).findViewById<Switch>(R.id.alertSwitch)
                    .setOnClickListener(LowNotificationClickListener(2, activity))

                activity.findViewById<View>(R.id.lowSettingDetail).findViewById<LinearLayout>(R.id.valueHolder)
                    .setOnClickListener(LowValueClickListener(activity))

                activity.findViewById<View>(R.id.lowSettingDetail).findViewById<LinearLayout>(R.id.soundHolder)
                    .setOnClickListener(LowSoundClickListener(activity))

                activity.findViewById<View>(R.id.lowSettingDetail).findViewById<LinearLayout>(R.id.timeHolder)
                    .setOnClickListener(LowTimeClickListener(activity))

                activity.findViewById<View>(R.id.lowSettingDetail).findViewById<LinearLayout>(R.id.repeatHolder)
                    .setOnClickListener(LowRepeatClickListener(activity))
            }
        }
    }
}
