/*
 * Reads manifest entries through the package manager of a started app. The sharer detail and
 * invitation screens must name the dashboard as their up-navigation parent, and the alert dialog
 * screen must use NotificationDialogTheme.
 */
package com.fendaria.follow.mobile;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import androidx.core.app.NavUtils;

import com.fendaria.follow.presentation.NotificationDialogActivity;
import com.fendaria.follow.presentation.dashboard.DashboardActivity;
import com.fendaria.follow.presentation.detail.SharerDetailActivity;
import com.fendaria.follow.presentation.invitations.InvitationActivity;
import com.fendaria.follow.region3.mgdl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the screens take from the manifest: up navigation's parents and the alert dialog's theme. */
@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void upNavigationParentsAndAlertDialogTheme() throws PackageManager.NameNotFoundException {
        FollowApplication app = StartSupport.app();
        for (Class<?> screen : new Class<?>[] {SharerDetailActivity.class, InvitationActivity.class}) {
            // NavUtils takes the parent name from the activity's manifest entry, so a screen
            // without one yields null and fails the check.
            assertEquals(DashboardActivity.class.getName(), NavUtils.getParentActivityName(app, new ComponentName(app, screen)));
        }
        // ActivityInfo.theme is the resource id set in the manifest, or 0 when none is set.
        assertEquals(R.style.NotificationDialogTheme,
                app.getPackageManager().getActivityInfo(new ComponentName(app, NotificationDialogActivity.class), 0).theme);
    }
}
