/*
 * Routes the clicks of the low alert settings screen by the id fixed at construction. Id 0 makes a
 * row tap act as a tap on the alert switch inside lowSettingDetail. Id 2 copies the switch's
 * checked state into the low presenter, turns save on and stores the sharer description in
 * SharerSettingsDefaults. Id 1 saves the description under GraphScale.Low, logs the tap and
 * disables the greyed save button.
 */
package com.fendaria.follow.presentation.settings;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import app.sdk.GraphScale;
import com.fendaria.follow.region3.mgdl.R;

public final class LowNotificationClickListener implements View.OnClickListener {
    public final int id;
    /**
     * Cast to LowNotificationSettingActivity on each use, so another type fails with
     * ClassCastException when clicked.
     */
    public final Object activity;

    public LowNotificationClickListener(int id, Object activity) {
        this.id = id;
        this.activity = activity;
    }

    // 0: the row toggles the alert switch, 1: save, 2: the alert switch changed
    @Override
    public final void onClick(View view) {
        int id = this.id;
        if (id == 0) {
            // performClick on the switch runs whatever click listener the switch has, after
            // toggling it.
            View detail = ((LowNotificationSettingActivity) this.activity).findCachedViewById(R.id.lowSettingDetail);
            ((Switch) detail.findViewById(R.id.alertSwitch)).performClick();
        } else if (id == 1) {
            ((LowNotificationSettingActivity) this.activity).getViewModel().saveSharerDescription(AlertSettingsPresenter.Companion.getSharerDescription(), GraphScale.Low);
            ((LowNotificationSettingActivity) this.activity).logButtonTap("Save");
            ((TextView) ((LowNotificationSettingActivity) this.activity).findCachedViewById(R.id.saveButton)).setTextColor(((LowNotificationSettingActivity) this.activity).getDisabledTextColor());
            // Text colour is set before the button is disabled; both steps read the same cached
            // saveButton view.
            TextView textView = (TextView) ((LowNotificationSettingActivity) this.activity).findCachedViewById(R.id.saveButton);
            textView.setEnabled(false);
        } else if (id == 2) {
            AlertSettingsPresenter presenter = ((LowNotificationSettingActivity) this.activity).getLowPresenter();
            View detail = ((LowNotificationSettingActivity) this.activity).findCachedViewById(R.id.lowSettingDetail);
            Switch alertSwitch = (Switch) detail.findViewById(R.id.alertSwitch);
            // The switch has already toggled by the time its listener runs, so this is the new
            // checked state.
            presenter.setEnabledState(alertSwitch.isChecked());
            TextView textView2 = (TextView) ((LowNotificationSettingActivity) this.activity).findCachedViewById(R.id.saveButton);
            textView2.setEnabled(true);
            SharerSettingsDefaults.INSTANCE.setCurrentSharerDescription(AlertSettingsPresenter.Companion.getSharerDescription());
        } else {
            // Ids other than 0, 1 and 2 throw a NullPointerException through throw null.
            throw null;
        }
    }
}
