package com.fendaria.follow.presentation.dashboard;

import static com.fendaria.follow.presentation.Follower.await;
import static com.fendaria.follow.presentation.Follower.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fendaria.follow.presentation.Follower;
import com.fendaria.follow.presentation.NotificationDialogActivity;
import com.fendaria.follow.presentation.PresentationHelpers;
import com.fendaria.follow.presentation.detail.SharerDetailActivity;
import com.fendaria.follow.presentation.menu.AboutActivity;
import com.fendaria.follow.presentation.menu.ContactActivity;
import com.fendaria.follow.presentation.menu.HelpActivity;
import com.fendaria.follow.presentation.utils.DisplayMode;
import com.fendaria.follow.region3.mgdl.R;
import com.fendaria.stub.ShareStandIn;
import com.google.android.material.navigation.NavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

/** The dashboard's jobs, run on the app's object graph against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {
    private static ShareStandIn server;

    @BeforeClass
    public static void startServer() {
        server = ShareStandIn.start();
        server.pointAppHere();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static ActivityController<DashboardActivity> openDashboard(Follower follower) {
        return follower.open(DashboardActivity.class, new Intent(follower.app, DashboardActivity.class));
    }

    /** The card of the named sharer, once the list shows it. */
    static View card(Activity dashboard, String name) {
        RecyclerView list = dashboard.findViewById(R.id.dashboardList);
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (child.findViewById(R.id.nameText) != null && name.equals(text(child, R.id.nameText))) {
                    found[0] = child;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static String next(Follower follower) {
        Intent intent = shadowOf(follower.app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void listsSharersUnderTheirStatusWithValueTrendAndTimeAgo() {
        Follower follower = Follower.signedUp();
        follower.accept(server.seedInvitation("Sam", 110, 120, 135));
        Activity dashboard = openDashboard(follower).get();

        View card = card(dashboard, "Sam");
        RecyclerView list = dashboard.findViewById(R.id.dashboardList);
        assertEquals("Active", text(list.getChildAt(0), R.id.categoryText));
        assertEquals("135", text(card, R.id.egvText));
        assertEquals(dashboard.getString(R.string.unicode_arrow_rising), text(card, R.id.trendArrow));
        assertEquals("mg/dL", text(card, R.id.egvUnitsText));
        assertEquals(dashboard.getString(R.string.now), text(card, R.id.timeAgoText));
    }

    @Test
    public void swipeRefreshShowsTheNewReading() {
        Follower follower = Follower.signedUp();
        UUID sharer = server.addSharer("Sam", "sam", "secret");
        server.addReadings(sharer, 110);
        follower.accept(server.invite(sharer));
        Activity dashboard = openDashboard(follower).get();
        assertEquals("110", text(card(dashboard, "Sam"), R.id.egvText));

        server.addReading(sharer, System.currentTimeMillis(), 150);
        SwipeRefreshLayout swipe = dashboard.findViewById(R.id.swipeRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();

        await(() -> "150".equals(text(card(dashboard, "Sam"), R.id.egvText)));
        await(() -> !swipe.isRefreshing());
    }

    @Test
    public void stopFollowingAfterTheConfirmDialogCancelsTheSubscription() {
        Follower follower = Follower.signedUp();
        UUID subscription = follower.accept(server.seedInvitation("Sam", 110));
        Activity dashboard = openDashboard(follower).get();

        card(dashboard, "Sam").findViewById(R.id.cardOverflowMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.actionStopFollowing));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(6, server.subscriptionState(subscription));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await(() -> server.subscriptionState(subscription) == 10);
        await(() -> dashboard.findViewById(R.id.emptyDashboardList).getVisibility() == View.VISIBLE);
    }

    @Test
    public void dayNightToggleIsRememberedForTheNextStart() {
        Follower follower = Follower.signedUp();
        ActivityController<DashboardActivity> controller = openDashboard(follower);
        DashboardActivity dashboard = controller.get();

        shadowOf(dashboard).clickMenuItem(R.id.actionModeChange);

        assertEquals(DisplayMode.Night.ordinal(), PresentationHelpers.getSavedDayNightMode(follower.app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(dashboard.isFinishing());
        assertEquals(DashboardActivity.class.getName(), next(follower));
        Follower.settle();

        DashboardActivity restarted = openDashboard(follower).get();
        assertEquals(restarted.getString(R.string.toggle_day_night_mode_day),
                String.valueOf(((Toolbar) restarted.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionModeChange).getTitle()));
    }

    @Test
    public void noInternetShowsTheBanner() {
        Follower follower = Follower.signedUp();
        ConnectivityManager connectivity = (ConnectivityManager) follower.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity dashboard = openDashboard(follower).get();

        View banner = dashboard.findViewById(R.id.errorBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(dashboard.getString(R.string.error_banner_no_internet), text(banner, R.id.errorText));
    }

    @Test
    public void cardTapOpensTheSharersDetail() {
        Follower follower = Follower.signedUp();
        UUID subscription = follower.accept(server.seedInvitation("Sam", 110));
        Activity dashboard = openDashboard(follower).get();
        shadowOf(follower.app).clearNextStartedActivities();

        card(dashboard, "Sam").performClick();

        Intent opened = shadowOf(follower.app).getNextStartedActivity();
        assertEquals(SharerDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(subscription, opened.getSerializableExtra("sharer_id"));
    }

    @Test
    public void drawerOpensAboutContactAndHelp() {
        Follower follower = Follower.signedUp();
        Activity dashboard = openDashboard(follower).get();
        shadowOf(follower.app).clearNextStartedActivities();
        NavigationView drawer = dashboard.findViewById(R.id.navigationDrawerView);

        drawer.getMenu().performIdentifierAction(R.id.navAboutMenu, 0);
        assertEquals(AboutActivity.class.getName(), next(follower));
        drawer.getMenu().performIdentifierAction(R.id.navContactMenu, 0);
        assertEquals(ContactActivity.class.getName(), next(follower));
        drawer.getMenu().performIdentifierAction(R.id.navHelpMenu, 0);
        assertEquals(HelpActivity.class.getName(), next(follower));
    }

    @Test
    public void notificationDialogAcknowledgesTheAlertOnTheServer() {
        Follower follower = Follower.signedUp();
        UUID sharer = server.addSharer("Sam", "sam", "secret");
        UUID subscription = follower.accept(server.invite(sharer));
        server.addReading(sharer, System.currentTimeMillis(), 250);
        UUID alert = server.alertIds(subscription).get(0);
        Intent intent = new Intent(follower.app, NotificationDialogActivity.class)
                .putExtra("dialogTitle", "High Alert")
                .putExtra("dialogMessage", "Sam is high")
                .putExtra("notifID", alert.toString())
                .putExtra("subscID", subscription.toString());
        Activity dialog = follower.open(NotificationDialogActivity.class, intent).get();
        assertEquals("High Alert", text(dialog.getWindow().getDecorView(), R.id.glucose_alert_title));

        dialog.findViewById(R.id.okButton).performClick();

        await(() -> server.isAcknowledged(alert));
        assertTrue(dialog.isFinishing());
    }
}
