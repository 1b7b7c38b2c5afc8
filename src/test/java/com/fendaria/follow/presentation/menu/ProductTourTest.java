/*
 * Walks the onboarding sequence with Robolectric by tapping each screen's button and following the
 * activity it starts, checking where the sequence ends in each entry case. The tour is reached
 * from the intro directly, from an invitation link before the tour is complete, and as a replay of
 * the what's-new screens from Help. Most tests start from a follower whose country has been
 * recorded at the service. The invitation id kept statically on InvitationFragment's companion is
 * cleared after each test so one test's link cannot affect the next.
 */
package com.fendaria.follow.presentation.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fendaria.follow.mobile.StandInSupport;
import com.fendaria.follow.presentation.dashboard.DashboardActivity;
import com.fendaria.follow.presentation.invitations.InvitationActivity;
import com.fendaria.follow.presentation.invitations.InvitationFragment;
import com.fendaria.follow.presentation.legal.LegalAgreementsActivity;
import com.fendaria.follow.presentation.settings.Follower;
import com.fendaria.follow.region3.mgdl.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.sdk.CallResult;
import app.sharer.OverviewStateStore;
import kotlin.Unit;

/** The onboarding tour: intro, overview, the three what's-new screens, then the app. */
@RunWith(RobolectricTestRunner.class)
public class ProductTourTest extends StandInSupport {

    @After
    public void tearDown() {
        Follower.closeAll();
        InvitationFragment.Companion.setInvitationId(null);
    }

    @Test
    public void walksIntroOverviewWhatsNewToTheDashboard() throws Exception {
        // A stored id would make the tour end on the invitation instead of the dashboard, so it is
        // cleared before launching.
        InvitationFragment.Companion.setInvitationId(null);
        ProductOverviewIntroActivity intro = Follower.launch(ProductOverviewIntroActivity.class, new Intent(countryRecorded().app, ProductOverviewIntroActivity.class));

        assertEquals(DashboardActivity.class.getName(), walkTour(intro).getComponent().getClassName());
    }

    @Test
    public void aTourStartedByAnInvitationLinkEndsOnTheInvitation() throws Exception {
        Follower follower = countryRecorded();
        // This link's path differs from the one the invitation tests use, but it carries the same
        // invitation query parameter; opening it before the tour is done forwards to the intro.
        UUID invitation = server.seedInvitation("Sam", 110, 120);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share-secondary.example/follow?invitation=" + invitation));
        InvitationActivity invited = Follower.launch(InvitationActivity.class, link);
        Intent end = walkTour(Follower.next(invited, ProductOverviewIntroActivity.class));

        // The tour must end on the invitation screen with postProductTour set, and the companion
        // must still hold the id from the link.
        assertEquals(InvitationActivity.class.getName(), end.getComponent().getClassName());
        assertTrue(end.getBooleanExtra("postProductTour", false));
        assertEquals(invitation, InvitationFragment.Companion.getInvitationId());
    }

    /** Walks the tour from the intro (agreements already accepted); returns the screen it ends on. */
    private static Intent walkTour(ProductOverviewIntroActivity intro) {
        // Marking acceptance first keeps the intro's button from leading to the agreements page,
        // which theIntroLeadsToTheAgreementsWhileAcceptanceIsRequired shows happens without it.
        intro.getLegal().markUserAccepted();
        ProductOverviewActivity overview = tap(intro, R.id.understandButton, ProductOverviewActivity.class);
        WhatsNewInfoActivity info = tap(overview, R.id.doneButton, WhatsNewInfoActivity.class);
        WhatsNewLandscapeActivity landscape = tap(info, R.id.nextButton, WhatsNewLandscapeActivity.class);
        WhatsNewNightModeActivity nightMode = tap(landscape, R.id.nextButton, WhatsNewNightModeActivity.class);
        // The last button is clicked directly rather than through tap because the screen it leads
        // to differs between callers, so the started intent is returned for them to check.
        nightMode.findViewById(R.id.doneButton).findViewById(R.id.button).performClick();
        Intent end = Shadows.shadowOf(nightMode).getNextStartedActivity();
        // Completion is written asynchronously, so it is polled before it is asserted.
        Follower.settle(() -> nightMode.getProductOverview().isOverviewComplete());
        assertTrue(nightMode.getProductOverview().isOverviewComplete());
        return end;
    }

    @Test
    public void theIntroLeadsToTheAgreementsWhileAcceptanceIsRequired() throws Exception {
        ProductOverviewIntroActivity intro = Follower.launch(ProductOverviewIntroActivity.class, new Intent(countryRecorded().app, ProductOverviewIntroActivity.class));
        intro.findViewById(R.id.understandButton).findViewById(R.id.button).performClick();

        assertEquals(LegalAgreementsActivity.class.getName(), Shadows.shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oncePastTheTourHelpReplaysWhatsNewAndDoneReturnsToHelp() throws Exception {
        Follower follower = new Follower(server);
        HelpActivity help = Follower.launch(HelpActivity.class, new Intent(follower.app, HelpActivity.class));
        // With the overview already complete, What's new in Help starts at the info screen, and
        // done on the last screen finishes it and returns to Help.
        new OverviewStateStore(help.getRepository()).markOverviewComplete();
        help.findViewById(R.id.whatsNew).performClick();
        WhatsNewInfoActivity info = Follower.next(help, WhatsNewInfoActivity.class);
        WhatsNewLandscapeActivity landscape = tap(info, R.id.nextButton, WhatsNewLandscapeActivity.class);
        WhatsNewNightModeActivity nightMode = tap(landscape, R.id.nextButton, WhatsNewNightModeActivity.class);
        nightMode.findViewById(R.id.doneButton).findViewById(R.id.button).performClick();

        assertTrue(nightMode.isFinishing());
        assertEquals(HelpActivity.class.getName(), Shadows.shadowOf(nightMode).getNextStartedActivity().getComponent().getClassName());
    }

    /** A follower whose country is already recorded. */
    private static Follower countryRecorded() throws Exception {
        Follower follower = new Follower(server);
        CompletableFuture<CallResult> country = new CompletableFuture<>();
        // The callback is a Kotlin function returning Unit, so the lambda returns Unit.INSTANCE;
        // the future takes whatever result the call delivers, waiting up to 20 seconds, and only a
        // Success passes.
        follower.app.accountManager.updateCountryCode("US", result -> {
            country.complete(result);
            return Unit.INSTANCE;
        });
        assertTrue(country.get(20, TimeUnit.SECONDS) instanceof CallResult.Success);
        return follower;
    }

    /** Taps the screen's button and returns the screen it moves to (the tapped one finishes). */
    private static <T extends Activity> T tap(Activity screen, int button, Class<T> next) {
        // Fails unless the tapped screen is finishing, then returns the activity it started as the
        // given class through Follower.next.
        screen.findViewById(button).findViewById(R.id.button).performClick();
        assertTrue(screen.isFinishing());
        return Follower.next(screen, next);
    }
}
