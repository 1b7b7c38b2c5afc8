/*
 * Routes the clicks of the high alert settings screen by the id fixed at construction. Id 0 makes
 * a tap on the row act as a tap on the alert switch inside highSettingDetail. Id 2 copies the
 * switch's checked state into the high presenter, turns save on and stores the sharer description
 * in SharerSettingsDefaults. Id 1 logs the tap, saves the description through the view model under
 * GraphScale.High, greys the save text and disables the button.
 */
package com.fendaria.follow.presentation.settings;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import app.sdk.GraphScale;
import com.fendaria.follow.region3.mgdl.R;

public final class HighNotificationClickListener implements View.OnClickListener {
    public final int id;
    /**
     * Cast to HighNotificationSettingActivity each time it is used; any other type fails with
     * ClassCastException on click.
     */
    public final Object activity;

    public HighNotificationClickListener(int id, Object activity) {
        this.id = id;
        this.activity = activity;
    }

    // 0: the row toggles the alert switch, 1: save, 2: the alert switch changed
    @Override
    public final void onClick(View view) {
        int id = this.id;
        if (id == 0) {
            // The switch is looked up inside the cached detail view on every click rather than
            // kept in a field.
            View detail = ((HighNotificationSettingActivity) this.activity).findCachedViewById(R.id.highSettingDetail);
            ((Switch) detail.findViewById(R.id.alertSwitch)).performClick();
        } else if (id == 1) {
            ((HighNotificationSettingActivity) this.activity).logButtonTap("Save");
            ((HighNotificationSettingActivity) this.activity).getViewModel().saveSharerDescription(AlertSettingsPresenter.Companion.getSharerDescription(), GraphScale.High);
            ((TextView) ((HighNotificationSettingActivity) this.activity).findCachedViewById(R.id.saveButton)).setTextColor(((HighNotificationSettingActivity) this.activity).getDisabledTextColor());
            // Here the tap is logged before the save, whereas the low and urgent low listeners
            // save first and log after.
            TextView textView = (TextView) ((HighNotificationSettingActivity) this.activity).findCachedViewById(R.id.saveButton);
            textView.setEnabled(false);
        } else if (id == 2) {
            AlertSettingsPresenter presenter = ((HighNotificationSettingActivity) this.activity).getHighPresenter();
            View detail = ((HighNotificationSettingActivity) this.activity).findCachedViewById(R.id.highSettingDetail);
            Switch alertSwitch = (Switch) detail.findViewById(R.id.alertSwitch);
            // CompoundButton.performClick toggles before it calls listeners, so isChecked here
            // already gives the new state.
            presenter.setEnabledState(alertSwitch.isChecked());
            TextView textView2 = (TextView) ((HighNotificationSettingActivity) this.activity).findCachedViewById(R.id.saveButton);
            textView2.setEnabled(true);
            SharerSettingsDefaults.INSTANCE.setCurrentSharerDescription(AlertSettingsPresenter.Companion.getSharerDescription());
        } else {
            // Ids outside 0 to 2 throw a NullPointerException via throw null.
            throw null;
        }
    }
}
