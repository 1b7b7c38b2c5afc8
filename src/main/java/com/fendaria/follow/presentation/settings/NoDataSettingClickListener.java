/*
 * Handles clicks for NoDataNotificationSettingActivity, choosing a branch by its action code. Code
 * 0 forwards the click to the alert switch in the detail view. Code 2 pushes the switch state to
 * the presenter and enables the save button. Code 1 saves the shared sharer description under
 * GraphScale.NoData and disables the button again. The target is kept as Object and cast on every
 * use, so it must be that activity.
 */
package com.fendaria.follow.presentation.settings;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import app.sdk.GraphScale;

import com.fendaria.follow.region3.mgdl.R;

public final class NoDataSettingClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public NoDataSettingClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        // performClick on the switch toggles its checked state and runs whatever listener is
        // attached to the switch.
        if (i == 0) {
            View noDataSettingDetail = ((NoDataNotificationSettingActivity) this.target).findCachedViewById(R.id.noDataSettingDetail);
            // Throws a NullPointerException tagged with this label if the detail view is not
            // found.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(noDataSettingDetail, "noDataSettingDetail");
            ((Switch) noDataSettingDetail.findViewById(R.id.alertSwitch)).performClick();
        } else if (i == 1) {
            ((NoDataNotificationSettingActivity) this.target).getViewModel().saveSharerDescription(AlertSettingsPresenter.Companion.getSharerDescription(), GraphScale.NoData);
            ((NoDataNotificationSettingActivity) this.target).logButtonTap("Save");
            ((TextView) ((NoDataNotificationSettingActivity) this.target).findCachedViewById(R.id.saveButton)).setTextColor(((NoDataNotificationSettingActivity) this.target).getDisabledTextColor());
            // The save button is looked up a second time so it can be null-checked before it is
            // disabled.
            TextView textView = (TextView) ((NoDataNotificationSettingActivity) this.target).findCachedViewById(R.id.saveButton);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "saveButton");
            // The button stays disabled until an action 2 click enables it again.
            textView.setEnabled(false);
        } else if (i == 2) {
            AlertSettingsPresenter presenter = ((NoDataNotificationSettingActivity) this.target).getNoDataPresenter();
            View noDataSettingDetail2 = ((NoDataNotificationSettingActivity) this.target).findCachedViewById(R.id.noDataSettingDetail);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(noDataSettingDetail2, "noDataSettingDetail");
            Switch alertSwitch = (Switch) noDataSettingDetail2.findViewById(R.id.alertSwitch);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(alertSwitch, "noDataSettingDetail.alertSwitch");
            // isChecked is read after the toggle, so the presenter receives the new switch state.
            presenter.setEnabledState(alertSwitch.isChecked());
            TextView textView2 = (TextView) ((NoDataNotificationSettingActivity) this.target).findCachedViewById(R.id.saveButton);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView2, "saveButton");
            textView2.setEnabled(true);
            // Records the same description that the presenter holds as the current one in
            // SharerSettingsDefaults, so both places agree before a save.
            SharerSettingsDefaults.INSTANCE.setCurrentSharerDescription(AlertSettingsPresenter.Companion.getSharerDescription());
        } else {
            // Any other action code throws a NullPointerException, because throwing null does
            // that.
            throw null;
        }
    }
}
