/*
 * Exercises the legal agreements screens with Robolectric. The page's web view is checked for the
 * address it loads, page messages are delivered by calling the JavaScript bridge the activity
 * registered, and load errors are handed straight to the web view's client. Acceptance is followed
 * through the LegalAgreementsManager the activity exposes, and navigation through the next
 * activity each screen starts. The popup tests build the sharer screen with an ActivityController,
 * so stored agreement and version state can be rewritten after create and before start. Teardown
 * resets the companion's static acceptance flag, which would otherwise carry into the next test.
 */
package com.fendaria.follow.presentation.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fendaria.follow.mobile.StandInSupport;
import com.fendaria.follow.mobile.StartSupport;
import com.fendaria.follow.presentation.detail.SharerDetailActivity;
import com.fendaria.follow.presentation.menu.ProductOverviewActivity;
import com.fendaria.follow.presentation.menu.ProductOverviewIntroActivity;
import com.fendaria.follow.presentation.settings.Follower;
import com.fendaria.follow.region3.mgdl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import app.sharer.LegalAgreementsManager;

/** The legal agreements gate, its page, its timeout screen and its update popup against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class LegalAgreementsTest extends StandInSupport {
    /**
     * A page message reporting every agreement accepted; theGateHoldsWithoutAcceptance sends the
     * false-acceptance and Loaded variants, and neither moves the gate.
     */
    private static final String ACCEPTED = "{\"EventType\":\"Acceptance\",\"Response\":{\"AreAllAccepted\":true}}";
    private Follower follower;
    /**
     * Set by open or by the popup test, and read by post, which needs page to find the bridge.
     */
    private LegalAgreementsActivity legal;
    private WebView page;

    @Before
    public void setUp() throws Exception {
        follower = new Follower(server);
    }

    @After
    public void tearDown() {
        Follower.closeAll();
        LegalAgreementsActivity.Companion.setAcceptanceGiven(false);
    }

    /** Opens the agreements page as the intro (or the popup) does and waits for its address. */
    private void open() {
        legal = Follower.launch(LegalAgreementsActivity.class, new Intent(follower.app, LegalAgreementsActivity.class));
        page = legal.findViewById(R.id.eulaWebView);
        // The address is loaded asynchronously, so open polls until the web view shadow has
        // recorded one.
        Follower.settle(() -> Shadows.shadowOf(page).getLastLoadedUrl() != null);
    }

    @Test
    public void acceptanceOnThePageMarksTheAgreementsAcceptedAndMovesOn() throws Exception {
        open();
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        // The address is passed as the failure message; the page is served from the server's base
        // URL with an appNumber query, and acceptance is still required before any message
        // arrives.
        assertTrue(url, url.startsWith(server.baseUrl() + "LegalAgreements/UserAgreements?appNumber="));
        assertTrue(legal.getLegal().isUserAcceptanceRequired());

        post(ACCEPTED);

        assertFalse(legal.getLegal().isUserAcceptanceRequired());
        assertEquals(ProductOverviewActivity.class.getName(), Shadows.shadowOf(legal).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGateHoldsWithoutAcceptance() throws Exception {
        open();
        // A false acceptance, and then a Loaded event even though it claims all accepted, must
        // start nothing and leave acceptance required; only back then leaves, to the tour intro.
        post("{\"EventType\":\"Acceptance\",\"Response\":{\"AreAllAccepted\":false}}");
        post("{\"EventType\":\"Loaded\",\"Response\":{\"AreAllAccepted\":true}}");
        assertNull(Shadows.shadowOf(legal).getNextStartedActivity());
        assertTrue(legal.getLegal().isUserAcceptanceRequired());

        legal.onBackPressed();
        assertEquals(ProductOverviewIntroActivity.class.getName(), Shadows.shadowOf(legal).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoadErrorLeadsToTheTimeoutScreenWhoseRetryReopensThePage() {
        open();
        // Both errors carry the same error code, so the description decides the outcome: the cache
        // miss starts nothing, while the timed-out one finishes the page and opens the timeout
        // screen.
        Shadows.shadowOf(page).getWebViewClient().onReceivedError(page, MAIN_FRAME, error("net::ERR_CACHE_MISS"));
        assertNull(Shadows.shadowOf(legal).getNextStartedActivity());

        Shadows.shadowOf(page).getWebViewClient().onReceivedError(page, MAIN_FRAME, error("net::ERR_TIMED_OUT"));
        assertTrue(legal.isFinishing());
        LegalTimeoutActivity timeout = Follower.next(legal, LegalTimeoutActivity.class);
        View retry = timeout.findViewById(R.id.retryButton).findViewById(R.id.button);

        ConnectivityManager network = (ConnectivityManager) follower.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline retry.
        NetworkInfo online = network.getActiveNetworkInfo();
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        // An offline retry starts nothing and shows the progress bar; idling the main looper for
        // five seconds lets the delayed work run, after which the bar is hidden again.
        retry.performClick();
        assertNull(Shadows.shadowOf(timeout).getNextStartedActivity());
        assertEquals(View.VISIBLE, timeout.findViewById(R.id.progressBar).getVisibility());
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, timeout.findViewById(R.id.progressBar).getVisibility());

        Shadows.shadowOf(network).setActiveNetworkInfo(online);
        // Back online, retry finishes the timeout screen and opens a new agreements activity,
        // which must load the agreements page again.
        retry.performClick();
        assertTrue(timeout.isFinishing());
        LegalAgreementsActivity again = Follower.next(timeout, LegalAgreementsActivity.class);
        WebView reloaded = again.findViewById(R.id.eulaWebView);
        Follower.settle(() -> Shadows.shadowOf(reloaded).getLastLoadedUrl() != null);
        assertTrue(Shadows.shadowOf(reloaded).getLastLoadedUrl().startsWith(server.baseUrl() + "LegalAgreements/UserAgreements"));
    }

    /**
     * Opens a sharer's screen on a device updated from an earlier version, after the service
     * published agreements newer than the ones the follower accepted; returns the popup shown.
     */
    private AlertDialog popUpOn(ActivityController<SharerDetailActivity> screen) throws Exception {
        LegalAgreementsManager agreements = screen.get().getLegal();
        // The follower has accepted both implicitly and explicitly, the recorded version 4.1.0 is
        // older than the 4.2.0 a fresh install records, and newer agreements are published before
        // the lifecycle runs.
        agreements.acceptLegalAgreementsImplicitly();
        agreements.markUserAccepted();
        agreements.saveAppVersion("4.1.0");
        server.publishLegalAgreements();
        // The rest of the lifecycle runs only after that state is written; the popup appears
        // asynchronously, so the latest dialog is polled.
        screen.start().postCreate(null).resume().visible();
        Follower.settle(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static ActivityController<SharerDetailActivity> sharerScreen(UUID sharerId) {
        // Only create has run on the returned controller, so callers can change stored state
        // before starting it; the sharer id goes in as a UUID extra under sharer_id.
        return Follower.track(Robolectric.buildActivity(SharerDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SharerDetailActivity.class).putExtra("sharer_id", sharerId))).create();
    }

    @Test
    public void updatedAgreementsPopUpOnTheSharerScreenAndAcceptingThemReturnsThere() throws Exception {
        ActivityController<SharerDetailActivity> screen = sharerScreen(follower.follow("Sam"));
        AlertDialog popup = popUpOn(screen);

        assertTrue(popup.isShowing());
        assertEquals("Our legal agreements have changed.\nPlease review them to keep using the app.",
                ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
        // The negative button opens the agreements page instead of dismissing; there back starts
        // nothing, and accepting finishes the page without starting anything, leaving the sharer
        // screen open and the companion's flag unset.
        popup.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Follower.settle(() -> true);
        legal = Follower.next(screen.get(), LegalAgreementsActivity.class);
        page = legal.findViewById(R.id.eulaWebView);
        Follower.settle(() -> Shadows.shadowOf(page).getLastLoadedUrl() != null);
        legal.onBackPressed();
        assertNull(Shadows.shadowOf(legal).getNextStartedActivity());

        post(ACCEPTED);
        assertTrue(legal.isFinishing());
        assertNull(Shadows.shadowOf(legal).getNextStartedActivity());
        assertFalse(screen.get().isFinishing());
        assertFalse(LegalAgreementsActivity.Companion.isAcceptanceGiven());
    }

    @Test
    public void okOnThePopupAcceptsTheAgreementsAtTheServiceAndTheNextSharerShowsNone() throws Exception {
        // Two sharers are followed so a second sharer screen can be opened after OK has accepted
        // the agreements at the service.
        UUID ann = follower.follow("Ann");
        ActivityController<SharerDetailActivity> screen = sharerScreen(follower.follow("Sam"));
        AlertDialog popup = popUpOn(screen);

        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the acceptance call to finish before pending agreements are checked.
        StartSupport.settle();

        assertFalse(screen.get().getLegal().hasPendingLegalAgreements());
        sharerScreen(ann).start().postCreate(null).resume().visible();
        StartSupport.settle();
        // The second sharer screen shows no new dialog: the latest dialog is still the first popup
        // object.
        assertSame(popup, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFreshInstallRecordsItsVersionAndShowsNoPopup() throws Exception {
        UUID sharerId = follower.follow("Sam");
        SharerDetailActivity screen = Follower.launch(SharerDetailActivity.class,
                new Intent(follower.app, SharerDetailActivity.class).putExtra("sharer_id", sharerId));
        // A fresh install records the installed version once the screen runs; the first settle
        // waits for a non-empty value, and the second, whose condition is already true, gives
        // queued work one more pass before no dialog is asserted.
        Follower.settle(() -> !screen.getLegal().getLastKnownAppVersion().isEmpty());
        Follower.settle(() -> true);

        assertEquals("4.2.0", screen.getLegal().getLastKnownAppVersion());
        // Pending agreements exist, yet no popup is shown because no earlier version had been
        // recorded.
        assertTrue(screen.getLegal().hasPendingLegalAgreements());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Posts a message as the page's script does, through the bridge the activity registered. */
    private void post(String json) throws Exception {
        // The bridge is looked up under the name the activity registered it with; because it is
        // only known here as an Object, its method is found and invoked by reflection with access
        // forced.
        Object bridge = Shadows.shadowOf(page).getJavascriptInterface("fendariaAndroid");
        Method post = bridge.getClass().getDeclaredMethod("postAndroidMessage", String.class);
        post.setAccessible(true);
        post.invoke(bridge, json);
    }

    /**
     * A main-frame GET of the agreements address with no headers, gesture or redirect, passed with
     * each simulated error to the client's onReceivedError.
     */
    private static final WebResourceRequest MAIN_FRAME = new WebResourceRequest() {
        @Override
        public Uri getUrl() {
            return Uri.parse(server.baseUrl() + "LegalAgreements/UserAgreements");
        }

        @Override
        public boolean isForMainFrame() {
            return true;
        }

        @Override
        public boolean isRedirect() {
            return false;
        }

        @Override
        public boolean hasGesture() {
            return false;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return Collections.emptyMap();
        }
    };

    /**
     * Every error built here reports the timeout code, and only the description differs between
     * calls.
     */
    private static WebResourceError error(String description) {
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_TIMEOUT;
            }

            @Override
            public CharSequence getDescription() {
                return description;
            }
        };
    }
}
