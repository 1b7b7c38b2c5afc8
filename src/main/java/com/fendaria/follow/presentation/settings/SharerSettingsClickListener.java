/*
 * Routes clicks from SharerSettingsFragment views to the profile editor or to one of five settings
 * activities, choosing by action code. Each activity is started through the fragment's own context
 * and startActivity. The owner and sharerId are kept as Object and cast on every use, so the owner
 * must be that fragment and the id must be a UUID or null.
 */
package com.fendaria.follow.presentation.settings;

import android.content.Intent;
import android.view.View;

import java.util.UUID;

/**
 * Actions 0 to 2 all call openSharerProfileEdit with the sharer id. Actions 3 to 7 each open one
 * settings screen and pass the id as the "sharer_id" extra.
 */
public final class SharerSettingsClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object sharerId;

    public SharerSettingsClickListener(int action, Object owner, Object sharerId) {
        this.action = action;
        this.owner = owner;
        this.sharerId = sharerId;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 2 take the same path, so any of those three views opens the profile editor.
        switch (this.action) {
            case 0:
                ((SharerSettingsFragment) this.owner).openSharerProfileEdit((UUID) this.sharerId);
                return;
            case 1:
                ((SharerSettingsFragment) this.owner).openSharerProfileEdit((UUID) this.sharerId);
                return;
            case 2:
                ((SharerSettingsFragment) this.owner).openSharerProfileEdit((UUID) this.sharerId);
                return;
            case 3:
                UUID uuid = (UUID) this.sharerId;
                // Only action 3 checks for a null id, and with null it does nothing. Actions 4 to
                // 7 still start their activity, with a null extra.
                if (uuid != null) {
                    Intent intent = new Intent(((SharerSettingsFragment) this.owner).getContext(), UrgentLowNotificationSettingActivity.class);
                    // A UUID is Serializable, so this calls the putExtra(String, Serializable)
                    // overload.
                    intent.putExtra("sharer_id", (UUID) this.sharerId);
                    ((SharerSettingsFragment) this.owner).startActivity(intent);
                    return;
                }
                return;
            case 4:
                Intent intent2 = new Intent(((SharerSettingsFragment) this.owner).getContext(), LowNotificationSettingActivity.class);
                intent2.putExtra("sharer_id", (UUID) this.sharerId);
                ((SharerSettingsFragment) this.owner).startActivity(intent2);
                return;
            case 5:
                Intent intent3 = new Intent(((SharerSettingsFragment) this.owner).getContext(), HighNotificationSettingActivity.class);
                intent3.putExtra("sharer_id", (UUID) this.sharerId);
                ((SharerSettingsFragment) this.owner).startActivity(intent3);
                return;
            case 6:
                Intent intent4 = new Intent(((SharerSettingsFragment) this.owner).getContext(), NoDataNotificationSettingActivity.class);
                intent4.putExtra("sharer_id", (UUID) this.sharerId);
                ((SharerSettingsFragment) this.owner).startActivity(intent4);
                return;
            case 7:
                Intent intent5 = new Intent(((SharerSettingsFragment) this.owner).getContext(), GraphHeightSettingActivity.class);
                intent5.putExtra("sharer_id", (UUID) this.sharerId);
                ((SharerSettingsFragment) this.owner).startActivity(intent5);
                return;
            default:
                // Any code outside 0 to 7 throws a NullPointerException.
                throw null;
        }
    }
}
