/*
 * Handles the three clicks of the graph height settings screen, picked by the id fixed at
 * construction. Ids 0 and 1 each pass a different value to the screen's graph height presenter,
 * turn the save button on and copy the resulting sharer description into SharerSettingsDefaults.
 * Id 2 saves that description through the view model under GraphScale.GraphHeight, logs the tap
 * and turns the save button off again.
 */
package com.fendaria.follow.presentation.settings;

import android.view.View;
import android.widget.TextView;

import app.sdk.GraphScale;
import com.fendaria.follow.region3.mgdl.R;

public final class GraphHeightClickListener implements View.OnClickListener {
    public final int id;
    /**
     * Kept as Object and cast to GraphHeightSettingActivity on each use, so passing any other type
     * fails with ClassCastException on the first click.
     */
    public final Object activity;

    public GraphHeightClickListener(int id, Object activity) {
        this.id = id;
        this.activity = activity;
    }

    // 0 and 1 pick a graph height, 2 saves
    @Override
    public final void onClick(View view) {
        int id = this.id;
        if (id == 0) {
            // Picking a height only turns save on; the save branch is the one that turns it back
            // off.
            TextView textView = (TextView) ((GraphHeightSettingActivity) this.activity).findCachedViewById(R.id.saveButton);
            textView.setEnabled(true);
            ((GraphHeightSettingActivity) this.activity).getGraphHeightPresenter().setDelay(300);
            // The description is read after setDelay(300) has run, so the stored copy is taken
            // after the presenter change; option 1 follows the same order with 400.
            SharerSettingsDefaults.INSTANCE.setCurrentSharerDescription(AlertSettingsPresenter.Companion.getSharerDescription());
        } else if (id == 1) {
            TextView textView2 = (TextView) ((GraphHeightSettingActivity) this.activity).findCachedViewById(R.id.saveButton);
            textView2.setEnabled(true);
            ((GraphHeightSettingActivity) this.activity).getGraphHeightPresenter().setDelay(400);
            SharerSettingsDefaults.INSTANCE.setCurrentSharerDescription(AlertSettingsPresenter.Companion.getSharerDescription());
        } else if (id == 2) {
            ((GraphHeightSettingActivity) this.activity).getViewModel().saveSharerDescription(AlertSettingsPresenter.Companion.getSharerDescription(), GraphScale.GraphHeight);
            ((GraphHeightSettingActivity) this.activity).logButtonTap("Save");
            ((TextView) ((GraphHeightSettingActivity) this.activity).findCachedViewById(R.id.saveButton)).setTextColor(((GraphHeightSettingActivity) this.activity).getDisabledColor());
            // The text is greyed with getDisabledColor first, then the button is disabled, so the
            // look matches the state.
            TextView textView3 = (TextView) ((GraphHeightSettingActivity) this.activity).findCachedViewById(R.id.saveButton);
            textView3.setEnabled(false);
        } else {
            // Any id other than 0, 1 or 2 throws a NullPointerException through throw null.
            throw null;
        }
    }
}
