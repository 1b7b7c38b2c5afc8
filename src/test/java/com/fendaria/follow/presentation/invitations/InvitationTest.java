/*
 * Drives the invitation screen through Robolectric from both ways it is reached: a view intent
 * carrying an invitation query parameter, and an explicit intent with an invitationID extra. The
 * invitations, sharers and readings it uses are seeded on the inherited test server. Each test
 * except the tour one first calls tourDone so the link is not diverted to onboarding. It then
 * opens the screen and polls with Follower.settle until the state under test is on screen, before
 * asserting on views, dialogs or the next started activity. Some tests first accept invitations
 * directly through the app's subscriberService, so the follower's existing follows are built up
 * before the screen opens.
 */
package com.fendaria.follow.presentation.invitations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendaria.follow.mobile.StandInSupport;
import com.fendaria.follow.mobile.StartSupport;
import com.fendaria.follow.presentation.dashboard.DashboardActivity;
import com.fendaria.follow.presentation.menu.ProductOverviewIntroActivity;
import com.fendaria.follow.presentation.settings.Follower;
import com.fendaria.follow.region3.mgdl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.sharer.OverviewStateStore;

/** Following a sharer from an invitation link, on the app's graph against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest extends StandInSupport {
    /**
     * Created fresh for each test from the inherited server; its app field is the application
     * graph whose services, system services and strings the tests use.
     */
    private Follower follower;

    @Before
    public void setUp() throws Exception {
        follower = new Follower(server);
    }

    /** Closes the screens and waits for the app's worker threads: nothing of this test reaches the next one's app. */
    @After
    public void quiet() throws InterruptedException {
        Follower.closeAll();
        StartSupport.settle();
    }

    /** The product tour is done, as it is for a user who has used the app before. */
    private void tourDone() {
        // The activity is only constructed and injected, never launched, so the app's injector
        // fills its repository field without any lifecycle running.
        DashboardActivity graph = new DashboardActivity();
        follower.app.androidInjector().inject(graph);
        // Marking the overview complete is what lets a link open the invitation screen itself;
        // beforeTheProductTourTheLinkOpensTheTour leaves this call out and lands on the tour intro
        // instead.
        new OverviewStateStore(graph.repository).markOverviewComplete();
    }

    /** The invitation link as the browser hands it to the app. */
    private InvitationActivity openLink(UUID invitation) {
        // The id is appended as the invitation query parameter, and a UUID's string form needs no
        // escaping; the not-an-id test builds its own intent to pass a value that is not a UUID.
        return Follower.launch(InvitationActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://share-secondary.example/invite?invitation=" + invitation)));
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView, and
     * NullPointerException if no view has that id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Each button is an included layout whose clickable view has the shared id button, so the
     * container id chooses which one; a missing container throws NullPointerException.
     */
    private static TextView button(Activity activity, int container) {
        return activity.findViewById(container).findViewById(R.id.button);
    }

    /**
     * Returns null until an alert dialog has been shown, so it can serve directly as a settle
     * condition; after that it returns the title of the latest one.
     */
    private static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void theDeepLinkShowsTheInvitingSharersNameAndPhoto() {
        tourDone();
        InvitationActivity screen = openLink(server.seedInvitation("Sam", 110));
        // The invitation parent turning visible is the signal these tests use that the seeded
        // invitation's details are on screen.
        Follower.settle(() -> screen.findViewById(R.id.invitationParent).getVisibility() == View.VISIBLE);

        // The body must be the resource string formatted with the seeded name, and the photo must
        // be a BitmapDrawable holding a bitmap, so any other drawable type fails the test.
        assertEquals(screen.getString(R.string.sharer_invitation_body, "Sam"), text(screen.getWindow().getDecorView(), R.id.sharerInvitationBody));
        ImageView photo = screen.findViewById(R.id.sharerImage);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void startFollowingAcceptsItAndTheDashboardListsTheNewSharer() {
        tourDone();
        InvitationActivity screen = openLink(server.seedInvitation("Sam", 110));
        Follower.settle(() -> screen.findViewById(R.id.invitationParent).getVisibility() == View.VISIBLE);

        button(screen, R.id.acceptButton).performClick();
        // The startFollowing step exists only after accept is clicked, so the test polls for its
        // view before clicking; the screen finishing then hands over to the dashboard.
        Follower.settle(() -> screen.findViewById(R.id.startFollowing) != null);
        button(screen, R.id.startFollowing).performClick();
        Follower.settle(screen::isFinishing);

        assertTrue(screen.isFinishing());
        DashboardActivity dashboard = Follower.next(screen, DashboardActivity.class);
        RecyclerView list = dashboard.findViewById(R.id.dashboardList);
        // The dashboard list fills asynchronously, so settle polls lists until a row shows the new
        // sharer, and the assertion after it fails the test if none does.
        Follower.settle(() -> lists(list, "Sam"));

        assertTrue(lists(list, "Sam"));
    }

    /**
     * Scans only the rows the RecyclerView currently holds as child views, not the adapter's data,
     * so a sharer outside the laid-out rows is not found; rows without a nameText view are
     * skipped.
     */
    private static boolean lists(RecyclerView list, String sharer) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.nameText);
            if (name != null && sharer.equals(((TextView) name).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anUnknownInvitationShowsTheError() {
        tourDone();
        // A random UUID is not among the seeded invitations, so loading it ends in an alert whose
        // title and message are the invitation error strings.
        InvitationActivity screen = openLink(UUID.randomUUID());
        Follower.settle(() -> dialogTitle() != null);

        assertEquals(screen.getString(R.string.invitationError), dialogTitle());
        assertEquals(screen.getString(R.string.InvitationExpiredErrorMsg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aLinkWhoseInvitationIsNoIdClosesTheScreen() {
        tourDone();
        InvitationActivity screen = Follower.launch(InvitationActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://share-secondary.example/invite?invitation=not-an-id")));
        // A value that is not a UUID makes the screen finish instead of showing an invitation.
        Follower.settle(screen::isFinishing);

        assertTrue(screen.isFinishing());
    }

    @Test
    public void acceptingWithoutNetworkShowsTheNoInternetDialog() {
        tourDone();
        InvitationActivity screen = openLink(server.seedInvitation("Sam", 110));
        Follower.settle(() -> screen.findViewById(R.id.invitationParent).getVisibility() == View.VISIBLE);
        // Clearing the active network in Robolectric's connectivity shadow after the invitation
        // has loaded means only the accept step meets the missing network.
        ConnectivityManager connectivity = (ConnectivityManager) follower.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        button(screen, R.id.acceptButton).performClick();

        // Both checks run straight after the click with no settle, and the second step's view must
        // never have been added.
        assertEquals(screen.getString(R.string.dialog_no_internet_title), dialogTitle());
        assertEquals(null, screen.findViewById(R.id.startFollowing));
    }

    @Test
    public void theCompatibilityScreensInvitationExtraShowsTheSharer() {
        tourDone();
        // The id is passed as a string extra named invitationID on an explicit intent instead of
        // in a link.
        InvitationActivity screen = Follower.launch(InvitationActivity.class, new Intent(follower.app, InvitationActivity.class)
                .putExtra("invitationID", server.seedInvitation("Kim", 110).toString()));
        Follower.settle(() -> screen.findViewById(R.id.invitationParent).getVisibility() == View.VISIBLE);

        assertEquals(screen.getString(R.string.sharer_invitation_body, "Kim"), text(screen.getWindow().getDecorView(), R.id.sharerInvitationBody));
    }

    @Test
    public void beforeTheProductTourTheLinkOpensTheTour() throws Exception {
        // Without tourDone the overview is not complete, so the link is redirected and
        // awaitStarted waits for the tour intro to start.
        openLink(server.seedInvitation("Sam", 110));

        StartSupport.awaitStarted(ProductOverviewIntroActivity.class);
    }

    @Test
    public void anInvitationOfASharerAlreadyFollowedShowsTheDuplicateError() throws Exception {
        tourDone();
        // The sharer gets readings and one invitation accepted through the service, blocking up to
        // 20 seconds, before a second invitation from the same sharer is opened on screen.
        UUID sam = server.addSharer("Sam", "sam", "secret");
        server.addReadings(sam, 110);
        CompletableFuture<UUID> accepted = new CompletableFuture<>();
        follower.app.subscriberService.acceptInvitation(server.invite(sam), Follower.response(accepted));
        accepted.get(20, TimeUnit.SECONDS);
        InvitationActivity screen = openLink(server.invite(sam));
        Follower.settle(() -> screen.findViewById(R.id.invitationParent).getVisibility() == View.VISIBLE);

        button(screen, R.id.acceptButton).performClick();
        Follower.settle(() -> screen.findViewById(R.id.startFollowing) != null);
        button(screen, R.id.startFollowing).performClick();
        // The duplicate title is formatted with the sharer's name, so the settle condition
        // compares against the full text; the screen must stay open behind the dialog.
        String duplicate = screen.getString(R.string.invitationDuplicateTitle, "Sam");
        Follower.settle(() -> duplicate.equals(dialogTitle()));

        assertEquals(duplicate, dialogTitle());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void notNowForgetsTheInvitationAndGoesToTheDashboard() throws Exception {
        tourDone();
        UUID invitation = server.seedInvitation("Sam", 110);
        InvitationActivity screen = openLink(invitation);
        Follower.settle(() -> screen.findViewById(R.id.invitationParent).getVisibility() == View.VISIBLE);
        // While shown, the screen holds the id from the link; declining must clear it to an empty
        // string, not null, and the dashboard must then start.
        assertEquals(invitation.toString(), screen.invitations.getInvitationId());

        button(screen, R.id.declineButton).performClick();

        assertEquals("", screen.invitations.getInvitationId());
        StartSupport.awaitStarted(DashboardActivity.class);
    }

    @Test
    public void aFollowerOfTenSharersIsToldTheLimit() throws Exception {
        tourDone();
        // Accepts invitations for sharers 1 through 9 one at a time through the service, each
        // awaited up to 20 seconds, so nine are followed before Follower.follow adds the tenth.
        for (int i = 1; i < 10; i++) {
            CompletableFuture<UUID> accepted = new CompletableFuture<>();
            follower.app.subscriberService.acceptInvitation(server.seedInvitation("Sharer " + i, 110), Follower.response(accepted));
            accepted.get(20, TimeUnit.SECONDS);
        }
        // the tenth, and the sharers refreshed as the dashboard does
        follower.follow("Sharer 10");

        // An eleventh invitation opened on screen is then refused, and the limit dialog is matched
        // by its title string from the app's resources.
        openLink(server.seedInvitation("Sam", 110));
        String limit = follower.app.getString(R.string.invitationMaxErrorTitle);
        Follower.settle(() -> limit.equals(dialogTitle()));

        assertEquals(limit, dialogTitle());
    }
}
