/*
 * Checks the dashboard end to end. Sharers and readings are set up on the server, the app accepts
 * invitations through its subscriberService, and DashboardActivity is built with Robolectric and
 * then read through the rows of its RecyclerView. The row helpers match rows by the text a given
 * view shows and wait with await, because the list fills only after the data arrives. swipe and
 * the timer's task run the two refresh paths directly. Screens are registered with Follower.track
 * so that closeScreens can close them. Further tests cover the card menu, the confirm dialog,
 * night mode across a restart, the error banner, the drawer, and opening a sole sharer's detail
 * automatically.
 */
package com.fendaria.follow.presentation.dashboard;

import static com.fendaria.follow.mobile.StartSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fendaria.follow.mobile.StandInSupport;
import com.fendaria.follow.mobile.StartSupport;
import com.fendaria.follow.presentation.PresentationHelpers;
import com.fendaria.follow.presentation.detail.SharerDetailActivity;
import com.fendaria.follow.presentation.menu.AboutActivity;
import com.fendaria.follow.presentation.menu.ContactActivity;
import com.fendaria.follow.presentation.menu.HelpActivity;
import com.fendaria.follow.presentation.settings.Follower;
import com.fendaria.follow.presentation.settings.SharerSettingsActivity;
import com.fendaria.follow.presentation.utils.DisplayMode;
import com.fendaria.follow.region3.mgdl.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.follow.sharing.KeyValue;

/**
 * The dashboard's jobs, run on the app's object graph against the stand-in service, the
 * dashboard opened with the intent the splash screen sends.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest extends StandInSupport {

    /** Closes the screens, which also stops the dashboards' refresh timers before a later test. */
    @After
    public void closeScreens() {
        Follower.closeAll();
    }

    /**
     * Passing through Follower.track lets the After hook close the screen; setup takes the
     * activity through create, start, resume and visible.
     */
    private static ActivityController<DashboardActivity> dashboardScreen(Follower follower) {
        return Follower.track(Robolectric.buildActivity(DashboardActivity.class, new Intent(follower.app, DashboardActivity.class))).setup();
    }

    private static DashboardActivity openDashboard(Follower follower) {
        // Returns only the activity; a test that must pause and resume the screen later calls
        // dashboardScreen to keep the controller.
        return dashboardScreen(follower).get();
    }

    private static String text(View root, int id) {
        // Goes through String.valueOf, so a null text compares as "null" instead of throwing; a
        // view that is not a TextView throws ClassCastException.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** The list row whose view with this id shows this text, once the list shows it. */
    private static View row(Activity dashboard, int id, String shown) throws InterruptedException {
        // await only reports that a match exists, so the row is searched for once more in order to
        // return it.
        await(shown + " on the dashboard", () -> find(dashboard, id, shown) != null);
        return find(dashboard, id, shown);
    }

    private static View find(Activity dashboard, int id, String shown) {
        RecyclerView list = dashboard.findViewById(R.id.dashboardList);
        // Only laid-out children are searched, so a row outside the visible area is not found;
        // rows without a view of this id, such as headers when looking for a name, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(id) != null && shown.equals(text(child, id))) {
                return child;
            }
        }
        return null;
    }

    /** Whether the named sharer's card shows this value. */
    private static boolean shows(Activity dashboard, String name, String value) {
        View card = find(dashboard, R.id.nameText, name);
        // Returns false while the card is not yet shown, which lets await poll it.
        return card != null && value.equals(text(card, R.id.egvText));
    }

    private static View card(Activity dashboard, String name) throws InterruptedException {
        return row(dashboard, R.id.nameText, name);
    }

    private static int position(Activity dashboard, View row) {
        // The adapter position, used to check that a status header sits directly above its card.
        return ((RecyclerView) dashboard.findViewById(R.id.dashboardList)).getChildAdapterPosition(row);
    }

    /** A sharer with one reading of 110 follows; returns the sharer's id at the service. */
    private static UUID sharerWithReading(Follower follower, String name) throws InterruptedException {
        UUID sharer = server.addSharer(name, name.toLowerCase(), "secret");
        server.addReadings(sharer, 110);
        UUID invitation = server.invite(sharer);
        // The acceptance goes through the app's own service, so the app holds the subscription
        // before any dashboard opens.
        StartSupport.<UUID>call(r -> follower.app.subscriberService.acceptInvitation(invitation, r));
        return sharer;
    }

    private static void swipe(Activity dashboard) {
        // Calls the listener that SwipeRefreshLayout keeps in its private mListener field, the
        // same call a pull-down makes, without simulating the gesture.
        SwipeRefreshLayout swipe = dashboard.findViewById(R.id.swipeRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    @Test
    public void listsSharersUnderTheirStatusWithValueTrendAndTimeAgo() throws Exception {
        Follower follower = new Follower(server);
        follower.follow("Sam");
        // Kim's sharing is paused at the server before the dashboard opens, so Kim's card falls
        // under Not Sharing.
        server.pauseSharing(follower.follow("Kim"), true);
        Activity dashboard = openDashboard(follower);

        View notSharing = row(dashboard, R.id.categoryText, "Not Sharing");
        View kim = card(dashboard, "Kim");
        View sam = card(dashboard, "Sam");
        // Each status header is the row directly above its card: Active above Sam, Not Sharing
        // above Kim.
        assertEquals(position(dashboard, sam) - 1, position(dashboard, row(dashboard, R.id.categoryText, "Active")));
        assertEquals(position(dashboard, kim) - 1, position(dashboard, notSharing));
        // Sam's latest reading is 135, taken now, so the time shows "Now"; Kim's paused card shows
        // "---" in place of a value.
        assertEquals("135", text(sam, R.id.egvText));
        assertEquals(dashboard.getString(R.string.unicode_arrow_rising), text(sam, R.id.trendArrow));
        assertEquals("mg/dL", text(sam, R.id.egvUnitsText));
        assertEquals("Now", text(sam, R.id.timeAgoText));
        assertEquals("---", text(kim, R.id.egvText));
    }

    /**
     * Within 7.5 minutes a reading shows with its age, an older one as no data; values beyond the
     * 40-400 range show as HIGH and LOW.
     */
    @Config(qualifiers = "h1000dp")
    @Test
    public void cardsShowTheReadingsAgeAndRange() throws Exception {
        // The h1000dp qualifier makes the screen tall enough for all three cards to be laid out at
        // once, since find sees only laid-out rows.
        Follower follower = new Follower(server);
        long now = System.currentTimeMillis();
        UUID ann = server.addSharer("Ann", "ann", "secret");
        // Ann's 401 is 3 minutes old: it is within 7.5 minutes and above 400, so the card shows
        // HIGH and "3 min ago".
        server.addReading(ann, now - TimeUnit.MINUTES.toMillis(3), 401);
        UUID bob = server.addSharer("Bob", "bob", "secret");
        // Bob's reading is 8 minutes old, past 7.5 minutes, so it shows "---" and "No Data" even
        // though 150 is in range.
        server.addReading(bob, now - TimeUnit.MINUTES.toMillis(8), 150);
        UUID cy = server.addSharer("Cy", "cy", "secret");
        // Cy's 39 is below 40, so the card shows LOW.
        server.addReading(cy, now, 39);
        for (UUID invitation : new UUID[] {server.invite(ann), server.invite(bob), server.invite(cy)}) {
            StartSupport.<UUID>call(r -> follower.app.subscriberService.acceptInvitation(invitation, r));
        }
        Activity dashboard = openDashboard(follower);

        View annCard = card(dashboard, "Ann");
        assertEquals("HIGH", text(annCard, R.id.egvText));
        assertEquals("3 min ago", text(annCard, R.id.timeAgoText));
        View bobCard = card(dashboard, "Bob");
        assertEquals("---", text(bobCard, R.id.egvText));
        assertEquals("No Data", text(bobCard, R.id.timeAgoText));
        assertEquals("LOW", text(card(dashboard, "Cy"), R.id.egvText));
    }

    @Test
    public void swipeRefreshShowsTheNewReading() throws Exception {
        Follower follower = new Follower(server);
        UUID sharer = sharerWithReading(follower, "Sam");
        Activity dashboard = openDashboard(follower);
        assertEquals("110", text(card(dashboard, "Sam"), R.id.egvText));

        Thread.sleep(1000); // the service's times are whole seconds: the new reading is a second later
        server.addReading(sharer, System.currentTimeMillis(), 150);
        // After the refresh, the test waits for 150 on Sam's card and then for the spinner to
        // stop.
        swipe(dashboard);

        await("the new reading", () -> shows(dashboard, "Sam", "150"));
        SwipeRefreshLayout swipe = dashboard.findViewById(R.id.swipeRefresh);
        // This is checked after the value, so a spinner still running once the data has arrived
        // fails the test.
        await("the refresh to end", () -> !swipe.isRefreshing());
    }

    /** The dashboard refreshes every 58 s while it is shown: one tick of its timer. */
    @Test
    public void timerRefreshEvery58SecondsShowsTheNewReading() throws Exception {
        Follower follower = new Follower(server);
        UUID sharer = sharerWithReading(follower, "Sam");
        DashboardActivity dashboard = openDashboard(follower);
        // card waits until Sam is shown, so the fragment and its timer exist before their fields
        // are read.
        card(dashboard, "Sam");
        // Reads the private foregroundRepeatTimer of the first fragment and then its periodMillis;
        // this depends on those field names and on the dashboard's fragment being listed first.
        Object timer = ReflectionHelpers.getField(dashboard.getSupportFragmentManager().getFragments().get(0), "foregroundRepeatTimer");
        assertEquals(58_000L, (long) ReflectionHelpers.getField(timer, "periodMillis"));

        Thread.sleep(1000); // the service's times are whole seconds: the new reading is a second later
        // The new reading is added, then the timer's task is run by hand instead of waiting 58
        // seconds for a tick.
        server.addReading(sharer, System.currentTimeMillis(), 150);
        ((TimerTask) ReflectionHelpers.getField(timer, "task")).run();

        await("the new reading", () -> shows(dashboard, "Sam", "150"));
    }

    @Test
    public void stopFollowingAfterTheConfirmDialogCancelsTheSubscription() throws Exception {
        Follower follower = new Follower(server);
        UUID subscription = follower.follow("Sam");
        Activity dashboard = openDashboard(follower);

        card(dashboard, "Sam").findViewById(R.id.cardOverflowMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The overflow click builds a PopupMenu, and the test calls its item listener with Stop
        // Following directly.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.actionStopFollowing));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Before the positive button the subscription's state at the server is still 6; only
        // confirming moves it to 10.
        assertEquals(6, server.subscriptionState(subscription));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await("the subscription cancelled", () -> server.subscriptionState(subscription) == 10);
        // With the only sharer gone, the empty-list view turns visible.
        await("the empty dashboard", () -> dashboard.findViewById(R.id.emptyDashboardList).getVisibility() == View.VISIBLE);
    }

    @Test
    public void dayNightToggleIsRememberedAfterARestart() throws Exception {
        StartSupport.forgetEarlierActivities();
        Follower follower = new Follower(server);
        DashboardActivity dashboard = openDashboard(follower);

        // The toggle sets the default night mode, finishes the dashboard and starts a new
        // DashboardActivity.
        shadowOf(dashboard).clickMenuItem(R.id.actionModeChange);

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(dashboard.isFinishing());
        assertEquals(DashboardActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // The mode is cleared in memory before the restart, so MODE_NIGHT_YES afterwards must come
        // from the saved preference, stored as the ordinal of DisplayMode.Night.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        StartSupport.restart(follower.app);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(DisplayMode.Night.ordinal(), PresentationHelpers.getSavedDayNightMode(follower.app));
        DashboardActivity restarted = openDashboard(follower);
        // In night mode the toolbar item offers the switch to day.
        assertEquals(restarted.getString(R.string.toggle_day_night_mode_day),
                String.valueOf(((Toolbar) restarted.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionModeChange).getTitle()));
    }

    @Test
    public void noInternetShowsTheBanner() throws Exception {
        Follower follower = new Follower(server);
        ConnectivityManager connectivity = (ConnectivityManager) follower.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the banner is already showing when the dashboard opens, so
        // no wait is needed.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity dashboard = openDashboard(follower);

        View banner = dashboard.findViewById(R.id.errorBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(dashboard.getString(R.string.error_banner_no_internet), text(banner, R.id.errorText));
    }

    /** Online, the banner tells of notifications turned off first, then of an account not yet synced. */
    @Test
    public void bannersTellOfNotificationsOffThenOfAccountSync() throws Exception {
        Follower follower = new Follower(server);
        NotificationManager notifications = (NotificationManager) follower.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are turned off before the dashboard opens, so the first banner is the
        // notifications one.
        shadowOf(notifications).setNotificationsEnabled(false);
        DashboardActivity dashboard = openDashboard(follower);
        View banner = dashboard.findViewById(R.id.errorBanner);
        await("the notifications banner", () -> banner.getVisibility() == View.VISIBLE
                && dashboard.getString(R.string.notifications_off_text).equals(text(banner, R.id.errorText)));

        shadowOf(notifications).setNotificationsEnabled(true);
        // With notifications back on, a refresh hides the banner.
        swipe(dashboard);
        await("no banner", () -> banner.getVisibility() == View.GONE);

        // Removing the stored LastTokenUpdateTimestamp key makes the next refresh show the account
        // sync message.
        dashboard.repository.delete("LastTokenUpdateTimestamp");
        swipe(dashboard);
        await("the account sync banner", () -> banner.getVisibility() == View.VISIBLE
                && dashboard.getString(R.string.notification_error_msg).equals(text(banner, R.id.errorText)));
    }

    @Test
    public void cardTapOpensTheDetailOrTheSettingsOfANotSharingSharer() throws Exception {
        Follower follower = new Follower(server);
        UUID sam = follower.follow("Sam");
        UUID kim = follower.follow("Kim");
        server.pauseSharing(kim, true);
        Activity dashboard = openDashboard(follower);
        // Kim must show "---" before the taps. A tap on an active card opens the detail screen, a
        // tap on a not-sharing card opens the settings, and each passes the id under sharer_id.
        await("Kim not sharing", () -> shows(dashboard, "Kim", "---"));

        card(dashboard, "Sam").performClick();
        Intent detail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SharerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(sam, detail.getSerializableExtra("sharer_id"));

        card(dashboard, "Kim").performClick();
        Intent settings = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SharerSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(kim, settings.getSerializableExtra("sharer_id"));
    }

    @Test
    public void cardMenuOpensTheSharersSettingsAndTheHeaderItsHelpPage() throws Exception {
        Follower follower = new Follower(server);
        UUID sam = follower.follow("Sam");
        Activity dashboard = openDashboard(follower);

        card(dashboard, "Sam").findViewById(R.id.cardOverflowMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.actionSharerSettings));
        Intent settings = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SharerSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(sam, settings.getSerializableExtra("sharer_id"));

        // The Active header's help image starts HelpInfoActivity; launching it from that intent
        // shows "Active" as its toolbar title.
        row(dashboard, R.id.categoryText, "Active").findViewById(R.id.helpImage).performClick();
        Intent help = shadowOf(dashboard).getNextStartedActivity();
        HelpInfoActivity page = Follower.launch(HelpInfoActivity.class, help);
        assertEquals("Active", String.valueOf(((Toolbar) page.findViewById(R.id.helpToolbar)).getTitle()));
    }

    @Test
    public void drawerOpensAboutContactAndHelp() throws Exception {
        Follower follower = new Follower(server);
        Activity dashboard = openDashboard(follower);
        NavigationView drawer = dashboard.findViewById(R.id.navigationDrawerView);

        // Each item is checked before the next is run, so getNextStartedActivity returns the
        // starts in order.
        drawer.getMenu().performIdentifierAction(R.id.navAboutMenu, 0);
        assertEquals(AboutActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.navContactMenu, 0);
        assertEquals(ContactActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.navHelpMenu, 0);
        assertEquals(HelpActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    /** Not on the first start, nor back from the sharer's detail: only then does the dashboard stay. */
    @Test
    public void laterStartsOpenTheOnlySharerUntilTheUserComesBack() throws Exception {
        Follower follower = new Follower(server);
        UUID sam = follower.follow("Sam");
        DashboardActivity first = openDashboard(follower);
        // The first start is over once InitialLaunch is stored as "false", and it must not have
        // opened the detail screen.
        await("the first start passed", () -> "false".equals(stored(first, "InitialLaunch")));
        assertFalse(startedDetail());

        // A second dashboard, built while the first is still open, opens Sam's detail on its own
        // because Sam is the only sharer.
        ActivityController<DashboardActivity> laterScreen = dashboardScreen(follower);
        DashboardActivity later = laterScreen.get();
        Intent opened = StartSupport.awaitStarted(SharerDetailActivity.class);
        assertEquals(sam, opened.getSerializableExtra("sharer_id"));

        // Going back from the detail screen stores BackPressed as "true" in the dashboard's
        // repository.
        Follower.launch(SharerDetailActivity.class, opened).onBackPressed();
        assertEquals("true", stored(later, "BackPressed"));
        // Drains the starts so far, so that the check after the resume sees only new ones.
        startedDetail();
        // After pause and resume, BackPressed returns to "false" and the detail screen is not
        // opened again.
        laterScreen.pause().resume();
        await("the dashboard shown again", () -> "false".equals(stored(later, "BackPressed")));
        assertFalse(startedDetail());
    }

    private static String stored(DashboardActivity dashboard, String key) {
        KeyValue value = dashboard.repository.get(key);
        // null when the key was never stored.
        return value == null ? null : value.getValue();
    }

    /** Whether the app started a sharer's detail screen since the last look. */
    private static boolean startedDetail() {
        boolean found = false;
        Intent intent;
        // getNextStartedActivity removes each intent it returns; |= is used in place of an early
        // return so that the queue is always emptied and the next call sees only later starts.
        while ((intent = shadowOf(StartSupport.app()).getNextStartedActivity()) != null) {
            found |= SharerDetailActivity.class.getName().equals(intent.getComponent().getClassName());
        }
        return found;
    }
}
