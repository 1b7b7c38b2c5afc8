package com.fendaria.follow.presentation.settings

import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.Observer
import app.follow.sharing.SharerDescription
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.region3.mgdl.R

/**
 * Runs on each sharer description update. The first non-null value configures the graph height
 * presenter and binds the two height options and the save button.
 */
internal class GraphHeightSetupObserver(private val activity: GraphHeightSettingActivity) :
    Observer<SharerDescription?> {

    override fun onChanged(description: SharerDescription?) {
        if (null != description && !activity.dirty) {
            activity.graphHeightPresenter.configure(SharerSettingsDefaults.currentSharerDescription,
                GraphHeightSettingActivity.getPresenterType(),
                PresentationHelpers.getAlertSoundNames(activity)
            )
            activity.graphHeightPresenter.refreshSettingsState()
            activity.dirty = true
            activity.graphHeightPresenter.setLoading(false)

            // GraphHeightClickListener codes 0 and 1 pick 300 and 400, code 2 saves.
            activity.findViewById<RadioButton>(R.id.threeHundredMgdl)
                .setOnClickListener(GraphHeightClickListener(0, activity))
            activity.findViewById<RadioButton>(R.id.fourHundredMgdl)
                .setOnClickListener(GraphHeightClickListener(1, activity))
            activity.findViewById<TextView>(R.id.saveButton)
                .setOnClickListener(GraphHeightClickListener(2, activity))
        }
    }
}
