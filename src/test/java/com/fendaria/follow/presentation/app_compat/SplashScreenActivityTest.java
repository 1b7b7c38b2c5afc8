/*
 * Drives SplashScreenActivity under Robolectric and checks where each start leads. A first launch
 * creates an account and goes to the product tour, and once the tour is marked complete it goes to
 * the dashboard. Offline, a dialog offers exit or retry. A server minimum version or warn-below
 * version sends the app to AppCompatWarningActivity. Every activity is built through
 * Follower.track so the shared teardown can close it, and StartSupport.awaitStarted consumes
 * started intents until the expected class appears.
 */
package com.fendaria.follow.presentation.app_compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.fendaria.common.service.core.model.SubscriberInfo;
import com.fendaria.follow.mobile.FollowApplication;
import com.fendaria.follow.mobile.StandInSupport;
import com.fendaria.follow.mobile.StartSupport;
import com.fendaria.follow.presentation.dashboard.DashboardActivity;
import com.fendaria.follow.presentation.menu.ProductOverviewIntroActivity;
import com.fendaria.follow.presentation.settings.Follower;
import com.fendaria.follow.region3.mgdl.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.compat.ValidityState;

/** The launcher: first launch, offline, and the compatibility warning it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends StandInSupport {

    /**
     * Settling comes first, so worker and main-thread work from the finished test completes before
     * its activities close and the server's version limits go back to null. Otherwise that work
     * could land in the next test's app.
     */
    @After
    public void compatibleAgain() throws InterruptedException {
        StartSupport.settle();
        Follower.closeAll();
        server.setMinimumAppVersion(null);
        server.setWarnBelowAppVersion(null);
    }

    /** Launches the app as the launcher does; the tracker hands a first launch to a fresh splash. */
    private static SplashScreenActivity launch() throws InterruptedException {
        // This first splash is only created and started. It is expected to finish itself and start
        // a fresh splash, whose intent awaitStarted picks out from any other starts.
        SplashScreenActivity first = Follower.track(Robolectric.buildActivity(SplashScreenActivity.class)).create().start().get();
        Intent relaunch = StartSupport.awaitStarted(SplashScreenActivity.class);
        assertTrue(first.isFinishing());
        // setup() runs the full create, start and resume lifecycle on the relaunch intent, which
        // is where the routing happens.
        return Follower.track(Robolectric.buildActivity(SplashScreenActivity.class, relaunch)).setup().get();
    }

    @Test
    public void firstLaunchCreatesAccountChecksCompatibilityAndRoutesToTourThenDashboard() throws Exception {
        FollowApplication app = StartSupport.app();
        SplashScreenActivity splash = launch();
        StartSupport.awaitStarted(ProductOverviewIntroActivity.class);
        assertTrue(splash.isFinishing());
        assertTrue(app.accountManager.isValid());
        // call fails the test if the service answers with an error, so reaching the next line
        // means the account was readable.
        SubscriberInfo account = StartSupport.call(app.subscriberService::readAccountInfo);
        // The server must hold a device key for the subscriber the app just signed up.
        assertNotNull(server.deviceKey(account.getSubscriberId()));
        assertEquals(ValidityState.VALID_ENVIRONMENT, splash.appCompat.getWarning().getValidity());

        // Once the tour is done, the next start goes to the dashboard.
        splash.productOverview.markOverviewComplete();
        // A new splash stands for the next start. markOverviewComplete ran just before, so it
        // should route to the dashboard instead of the tour.
        Follower.track(Robolectric.buildActivity(SplashScreenActivity.class)).setup();
        StartSupport.awaitStarted(DashboardActivity.class);
    }

    @Test
    public void offlineSplashOffersRetryAndExit() throws Exception {
        FollowApplication app = StartSupport.app();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later for the retry. A null active
        // network is what makes the splash see no connection.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.app_compat_no_internet), Shadows.shadowOf(dialog).getMessage());
        assertEquals(app.getString(R.string.exit_application), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The click's effect is posted, so the main looper must run before the splash can be
        // finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());

        // Built directly, not through launch(), because this is not a first launch with its
        // relaunch handoff. It is still offline, so the dialog shows again.
        splash = Follower.track(Robolectric.buildActivity(SplashScreenActivity.class)).setup().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.retry), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
        // Retry only succeeds because the network was restored on the previous line.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartSupport.awaitStarted(ProductOverviewIntroActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unsupportedEnvironmentIsHeldOnWarningScreen() throws Exception {
        // A minimum version this high makes the app count as unsupported, the blocking case.
        server.setMinimumAppVersion("99.0.0");
        launch();
        Intent warning = StartSupport.awaitStarted(AppCompatWarningActivity.class);
        AppCompatWarningActivity screen = Follower.track(Robolectric.buildActivity(AppCompatWarningActivity.class, warning)).setup().get();
        assertEquals(screen.getString(R.string.app_compat_incompatible_device), screen.getSupportActionBar().getTitle());
        // With the next button gone, the warning screen has no way forward.
        assertEquals(View.GONE, screen.findViewById(R.id.nextButton).getVisibility());

        Follower.track(Robolectric.buildActivity(SplashScreenActivity.class)).setup();
        // A later start lands on the warning screen again, so the block persists.
        StartSupport.awaitStarted(AppCompatWarningActivity.class);
    }

    @Test
    public void compatibleEnvironmentWarnsOnceAndContinuesOn() throws Exception {
        // Below the warn-below version but with no minimum set, the app is compatible and only
        // warned.
        server.setWarnBelowAppVersion("99.0.0");
        launch();
        Intent warning = StartSupport.awaitStarted(AppCompatWarningActivity.class);
        AppCompatWarningActivity screen = Follower.track(Robolectric.buildActivity(AppCompatWarningActivity.class, warning)).setup().get();
        // nextButton is a container; its child with id button carries the label and the click.
        TextView next = screen.findViewById(R.id.nextButton).findViewById(R.id.button);
        assertEquals(screen.getString(R.string.app_compat_continue_text), next.getText().toString());
        next.performClick();
        StartSupport.awaitStarted(ProductOverviewIntroActivity.class);
        assertTrue(screen.isFinishing());
        // Continuing clears the need to warn, which the next start relies on.
        assertFalse(screen.appCompat.shouldShowWarning());

        // Warned once: the next start routes on without the warning.
        Follower.track(Robolectric.buildActivity(SplashScreenActivity.class)).setup();
        StartSupport.awaitStarted(ProductOverviewIntroActivity.class);
    }
}
