/*
 * Routes the clicks of the urgent low alert settings screen by the id fixed at construction,
 * finding views through findCachedView. Id 0 makes a row tap act as a tap on the alert switch
 * inside urgentLowSettingsDetail. Id 2 copies the switch's checked state into the urgent low
 * presenter and turns save on. Id 1 saves the sharer description under GraphScale.FixedLow, logs
 * the tap and disables the greyed save button.
 */
package com.fendaria.follow.presentation.settings;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import app.sdk.GraphScale;
import com.fendaria.follow.region3.mgdl.R;

public final class UrgentLowNotificationClickListener implements View.OnClickListener {
    public final int id;
    /**
     * Cast to UrgentLowNotificationSettingActivity on each use; another type fails with
     * ClassCastException on click.
     */
    public final Object activity;

    public UrgentLowNotificationClickListener(int id, Object activity) {
        this.id = id;
        this.activity = activity;
    }

    // 0: the row toggles the alert switch, 1: save, 2: the alert switch changed
    @Override
    public final void onClick(View view) {
        int id = this.id;
        if (id == 0) {
            View detail = ((UrgentLowNotificationSettingActivity) this.activity).findCachedView(R.id.urgentLowSettingsDetail);
            ((Switch) detail.findViewById(R.id.alertSwitch)).performClick();
        } else if (id == 1) {
            ((UrgentLowNotificationSettingActivity) this.activity).getViewModel().saveSharerDescription(AlertSettingsPresenter.Companion.getSharerDescription(), GraphScale.FixedLow);
            ((UrgentLowNotificationSettingActivity) this.activity).logButtonTap("Save");
            ((TextView) ((UrgentLowNotificationSettingActivity) this.activity).findCachedView(R.id.saveButton)).setTextColor(((UrgentLowNotificationSettingActivity) this.activity).getDisabledTextColor());
            TextView textView = (TextView) ((UrgentLowNotificationSettingActivity) this.activity).findCachedView(R.id.saveButton);
            textView.setEnabled(false);
        } else if (id == 2) {
            AlertSettingsPresenter presenter = ((UrgentLowNotificationSettingActivity) this.activity).getUrgentLowPresenter();
            View detail = ((UrgentLowNotificationSettingActivity) this.activity).findCachedView(R.id.urgentLowSettingsDetail);
            Switch alertSwitch = (Switch) detail.findViewById(R.id.alertSwitch);
            // The switch toggles before its listener runs, so isChecked gives the state just
            // chosen.
            presenter.setEnabledState(alertSwitch.isChecked());
            TextView textView2 = (TextView) ((UrgentLowNotificationSettingActivity) this.activity).findCachedView(R.id.saveButton);
            // This branch ends after turning save on and does not write SharerSettingsDefaults,
            // unlike the high and low listeners.
            textView2.setEnabled(true);
        } else {
            // Any other id throws a NullPointerException through throw null.
            throw null;
        }
    }
}
