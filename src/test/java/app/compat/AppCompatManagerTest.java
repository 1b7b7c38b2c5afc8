/*
 * Tests the app-compatibility check that the app graph wires up, against rules set on the `server`
 * from StandInSupport. performCheck fetches the verdict, isSupported and getWarning read it, and
 * shouldShowWarning with recordWarningDisplayed count how often a warning may show. A result is
 * stored and reused until a day passes or the runtime information differs. The tests move time
 * with advanceClock instead of waiting, and rules set on the server are reset after each test.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fendaria.common.service.core.model.RuntimeInformation;
import com.fendaria.follow.mobile.FollowApplication;
import com.fendaria.follow.mobile.ShareServerConfig;
import com.fendaria.follow.mobile.StandInSupport;
import com.fendaria.follow.mobile.injection.FollowModule;
import com.fendaria.follow.presentation.dashboard.DashboardActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.sharer.AppConfig;
import app.time2.SystemClock;
import dagger.android.HasAndroidInjector;
import okhttp3.OkHttpClient;

/** The app-compatibility check of the app's graph against the stand-in service's rules. */
@RunWith(RobolectricTestRunner.class)
public class AppCompatManagerTest extends StandInSupport {
    private DashboardActivity dashboard;
    private AppCompatManager appCompat;

    /**
     * Injects a DashboardActivity that is constructed but never started, only to take the manager
     * and its collaborators from the graph.
     */
    @Before
    public void setUp() {
        FollowApplication app = (FollowApplication) RuntimeEnvironment.getApplication();
        dashboard = new DashboardActivity();
        ((HasAndroidInjector) app).androidInjector().inject(dashboard);
        appCompat = dashboard.appCompat;
    }

    @After
    public void clearRules() {
        // Puts back no version limits and one display per 86400 seconds, so rules set in one test
        // do not carry into the next.
        server.setMinimumAppVersion(null);
        server.setWarnBelowAppVersion(null);
        server.setMessageDisplays(1, 86400);
    }

    /**
     * A fresh manager is due; once a check succeeds it is no longer due.
     */
    @Test
    public void validEnvironmentIsSupportedWithoutWarning() {
        assertTrue(appCompat.isCheckDue());
        assertTrue(appCompat.performCheck());
        assertTrue(appCompat.isSupported());
        assertFalse(appCompat.shouldShowWarning());
        assertEquals(ValidityState.VALID_ENVIRONMENT, appCompat.getWarning().getValidity());
        assertFalse(appCompat.isCheckDue());
    }

    @Test
    public void resultIsKeptForADayOrUntilTheRuntimeChanges() throws Exception {
        assertTrue(appCompat.performCheck());
        server.setMinimumAppVersion("4.3.0");
        assertFalse(appCompat.isCheckDue());
        assertTrue(appCompat.isSupported());

        AppCompatManager otherRuntime = new AppCompatManager(api(), dashboard.appConfig,
                new RuntimeInformation("app", "SW10052", "4.2.1", "m", "d", "Android", "15"), dashboard.repository,
                dashboard.timeSource, (tag, value) -> { });
        assertTrue(otherRuntime.isCheckDue());

        advanceClock(TimeUnit.HOURS.toMillis(24) + TimeUnit.MINUTES.toMillis(1));
        assertTrue(appCompat.isCheckDue());
        assertTrue(appCompat.performCheck());
        assertFalse(appCompat.isSupported());
    }

    @Test
    public void olderVersionIsWarnedOnceWithTheServersMessage() {
        // A version below the warn level is still supported but gets a warning carrying the
        // server's message; with one allowed display, recording it once hides it.
        server.setWarnBelowAppVersion("4.3.0");
        assertTrue(appCompat.performCheck());
        assertTrue(appCompat.isSupported());
        assertTrue(appCompat.shouldShowWarning());
        AppCompatWarning warning = appCompat.getWarning();
        assertEquals(ValidityState.VALID_ENVIRONMENT_WARN, warning.getValidity());
        assertTrue(warning.getMessage().contains("4.3.0"));
        appCompat.recordWarningDisplayed();
        assertFalse(appCompat.shouldShowWarning());
    }

    @Test
    public void unsupportedVersionIsBlocked() {
        // For a blocked version, shouldShowWarning stays true even after a display is recorded.
        server.setMinimumAppVersion("4.3.0");
        assertTrue(appCompat.performCheck());
        assertFalse(appCompat.isSupported());
        assertTrue(appCompat.shouldShowWarning());
        assertTrue(appCompat.getWarning().getMessage().contains("no longer supported"));
        appCompat.recordWarningDisplayed();
        assertTrue(appCompat.shouldShowWarning());
    }

    // Rules the check rests on

    @Test
    public void aWarningComesBackAfterItsFrequencyUntilItsDisplaysAreUsedUp() throws Exception {
        // Two displays every 3600 s: shown, hidden after recording, shown again after 61 minutes,
        // then hidden once the second display is used. With zero displays and a new check, the
        // warning still shows once, then stays hidden after it is recorded and an hour passes.
        server.setWarnBelowAppVersion("4.3.0");
        server.setMessageDisplays(2, 3600);
        assertTrue(appCompat.performCheck());
        assertTrue(appCompat.shouldShowWarning());
        appCompat.recordWarningDisplayed();
        assertFalse(appCompat.shouldShowWarning());
        advanceClock(TimeUnit.MINUTES.toMillis(61));
        assertTrue(appCompat.shouldShowWarning());
        appCompat.recordWarningDisplayed();
        advanceClock(TimeUnit.MINUTES.toMillis(61));
        assertFalse(appCompat.shouldShowWarning());

        server.setMessageDisplays(0, 3600);
        assertTrue(appCompat.performCheck());
        assertTrue(appCompat.shouldShowWarning());
        appCompat.recordWarningDisplayed();
        advanceClock(TimeUnit.MINUTES.toMillis(61));
        assertFalse(appCompat.shouldShowWarning());
    }

    @Test
    public void failedCheckStoresNothingAndKeepsTheCheckInForce() {
        AppConfig c = dashboard.appConfig;
        // A random UUID as the config's first field gives an app the server does not know; the
        // logger lambda keeps the last tag it receives so the failure can be checked.
        AppConfig unknownApp = c.copy(UUID.randomUUID(), c.getOauthUrl(), c.getOauthClientId(), c.getUamCodeChallenge(),
                c.getSoftwareNumber(), c.getVersionName(), c.getLegalServicesUrl(), c.getLegalAgreementsUrl());
        String[] logged = new String[1];
        AppCompatManager check = new AppCompatManager(api(), unknownApp, new FollowModule().provideRuntimeInformation(
                RuntimeEnvironment.getApplication(), unknownApp), dashboard.repository, dashboard.timeSource, (tag, value) -> logged[0] = tag);
        // The failed check stores no runtime info and stays due, and isSupported throws
        // IllegalStateException because there is no result to read.
        assertFalse(check.performCheck());
        assertTrue(logged[0].contains("CheckValidity"));
        assertTrue(check.hasNoRuntimeInfo());
        assertTrue(check.isCheckDue());
        assertThrows(IllegalStateException.class, check::isSupported);
    }

    private void advanceClock(long millis) throws Exception {
        // Moves time by adding to the private offsetMillis field of the SystemClock the graph
        // shares; offsets add up across calls within one test, and timeSource must be that
        // SystemClock class.
        Field offset = SystemClock.class.getDeclaredField("offsetMillis");
        offset.setAccessible(true);
        offset.set(dashboard.timeSource, (long) offset.get(dashboard.timeSource) + millis);
    }

    private static AppCompatApi api() {
        // Builds the API through FollowModule's provider with a fresh client, Gson and
        // ShareServerConfig, for managers created outside the graph.
        return new FollowModule().provideAppCompatApi(new OkHttpClient(), new Gson(), new ShareServerConfig());
    }
}
