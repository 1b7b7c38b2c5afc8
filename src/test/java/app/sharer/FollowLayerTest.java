/*
 * Runs the follow layer's account, sharer, invitation, alert, legal and token jobs through objects
 * the app graph injects into activities that are built but never started, with the `server` from
 * StandInSupport answering. Listener-style calls become a single result through `listen`, which
 * waits on a latch. Suspend functions run under `suspend` via runBlocking, and `call` from
 * StartSupport reads the server-side view through subscriberService. Most tests first run `start`,
 * because later calls use the account that refreshCredentials makes. `follow` and
 * `followWithAlerts` build the subscriptions the checks act on.
 */
package app.sharer;

import static com.fendaria.follow.mobile.StartSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.common.service.core.model.CloudErrorModel;
import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.common.service.core.model.ServerError;
import com.fendaria.common.service.core.model.SubscriberInfo;
import com.fendaria.common.service.core.model.SubscriptionAlertSettings;
import com.fendaria.follow.mobile.FollowApplication;
import com.fendaria.follow.mobile.StandInSupport;
import com.fendaria.follow.mobile.StartSupport;
import com.fendaria.follow.presentation.dashboard.DashboardActivity;
import com.fendaria.follow.presentation.invitations.InvitationActivity;
import com.fendaria.follow.presentation.legal.LegalAgreementsActivity;
import com.fendaria.follow.presentation.menu.AboutActivity;
import com.fendaria.follow.presentation.menu.ProductOverviewIntroActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.follow.sharing.AlarmSound;
import app.follow.sharing.CgmReadingFollow;
import app.follow.sharing.KeyValue;
import app.follow.sharing.SharerDescription;
import app.follow.sharing.SharerSettings;
import app.follow.sharing.SharerSummary;
import app.follow.sharing.SharingStatus;
import app.sdk.CallResult;
import app.sdk.CallStatusException;
import app.sdk.SdkCallerKt;
import app.sdk.GraphScale;
import dagger.android.HasAndroidInjector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The follow layer's jobs, through the objects the app's graph builds, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class FollowLayerTest extends StandInSupport {
    /**
     * Milliseconds in a minute, for placing readings relative to now.
     */
    private static final long MINUTE = 60_000L;
    private static final UUID NIL = new UUID(0, 0);
    private FollowApplication app;
    private DashboardActivity dashboard;
    private Sharers sharers;
    private ShareServiceRepository repository;

    @Before
    public void setUp() {
        app = (FollowApplication) RuntimeEnvironment.getApplication();
        dashboard = inject(new DashboardActivity());
        // Cast to Sharers for getSharerRecord and the suspend calls used below.
        sharers = (Sharers) dashboard.sharers;
        // Taken from an injected AboutActivity; the tests read and overwrite the stored
        // credentials, device key and country through it.
        repository = inject(new AboutActivity()).shareServiceRepository;
    }

    // The jobs

    @Test
    public void startCreatesTheAccountThenRefreshesIt() throws Exception {
        // Saving the token before the first refresh makes the new account carry token-1 on the
        // server.
        dashboard.notificationAction.saveDeviceToken("token-1");
        assertTrue(listen(app.accountManager::refreshCredentials) instanceof CallResult.Success);
        assertTrue(app.accountManager.isValid());
        SubscriberInfo info = call(app.subscriberService::readAccountInfo);
        // The id the server assigned is the one now stored locally as the account id.
        assertEquals(info.getSubscriberId().toString(), repository.readCredentials().getAccountId());
        assertEquals(info.getAccountName(), app.accountManager.getAccountName());
        assertEquals("token-1", info.getDeviceToken());
        assertEquals(301, info.getNotificationService());
        assertEquals("4.2.0", info.getRuntimeInformation().getAppVersion());
        assertEquals("SW10052", info.getRuntimeInformation().getAppNumber());

        // A second refresh with a new token updates the same account: the subscriber id stays and
        // the token changes.
        dashboard.notificationAction.saveDeviceToken("token-2");
        assertTrue(listen(app.accountManager::refreshCredentials) instanceof CallResult.Success);
        SubscriberInfo refreshed = call(app.subscriberService::readAccountInfo);
        assertEquals(info.getSubscriberId(), refreshed.getSubscriberId());
        assertEquals("token-2", refreshed.getDeviceToken());
        assertEquals(301, refreshed.getNotificationService());
    }

    @Test
    public void listsSubscriptionsIntoTheLocalSharersWithTheirLastDayOfReadings() throws Exception {
        start();
        UUID sharer = server.addSharer("Sam", "sam", "pw");
        long now = System.currentTimeMillis();
        // 25 × 60 minutes is 25 hours back, older than the last day, so this reading is not
        // expected locally after the refresh.
        server.addReading(sharer, now - 25 * 60 * MINUTE, 90);
        server.addReadings(sharer, 110, 120, 135);
        UUID subscription = accept(server.invite(sharer));

        List<SharerSummary> list = refresh();
        assertEquals(1, list.size());
        assertEquals(subscription, list.get(0).getSharer().getId());
        assertEquals("Sam", list.get(0).getSharer().getName());
        assertEquals(135, list.get(0).getCgmReadingFollow().getCgmReading().getGlucose().getEgv());
        // Only the three recent readings are stored; `values` sorts them, so stored order does not
        // matter.
        assertEquals(Arrays.asList(110, 120, 135), values(sharers.getSharerRecord(subscription).getCgmReadingsFollow()));
    }

    @Test
    public void acceptsAnInvitationAfterReadingItsInfoAndImage() throws Exception {
        start();
        UUID invitation = server.seedInvitation("Kim", 120);
        InvitationManager invitations = inject(new InvitationActivity()).invitations;
        // The invitation info arrives as a SharerDescription inside CallResult.Success; the cast
        // fails the test on any other result.
        SharerDescription described = (SharerDescription) ((CallResult.Success<?>) listen(l -> invitations.loadInvitationInfo(invitation, l))).getValue();
        assertEquals("Kim", described.getSharer().getName());
        assertEquals(200, described.getSettings().getHighThreshold());
        assertEquals(120, described.getSettings().getHighRepeatAlertDelayMinutes());
        // The image path carries Base64 image data here; bytes 1 to 3 of a PNG file are the ASCII
        // letters PNG, so this checks that the decoded bytes are a PNG.
        byte[] png = Base64.decode(described.getSharer().getImagePath(), Base64.DEFAULT);
        assertEquals("PNG", new String(png, 1, 3));

        UUID subscription = (UUID) ((CallResult.Success<?>) listen(l -> invitations.acceptInvitation(invitation, l))).getValue();
        assertEquals(6, server.subscriptionState(subscription));
    }

    @Test
    public void removesASharerOnTheServerThenLocally() throws Exception {
        start();
        UUID subscription = follow("Lee", 120);
        // Removal goes to the server first; afterwards the local record is gone and a fresh
        // listing is empty.
        suspend(c -> sharers.remove(subscription, c));
        assertEquals(10, server.subscriptionState(subscription));
        assertNull(sharers.getSharer(subscription));
        assertTrue(refresh().isEmpty());
    }

    @Test
    public void acknowledgesAllAlertsOfASharer() throws Exception {
        start();
        UUID lee = followWithAlerts("Lee");
        UUID kim = followWithAlerts("Kim");
        // Acknowledging with lee's subscription marks every one of lee's alerts on the server and
        // none of kim's.
        assertTrue(listen(l -> dashboard.notificationAction.acknowledgeSingleAlert(NIL, lee, l)) instanceof CallResult.Success);
        for (UUID alert : server.alertIds(lee)) {
            assertTrue(server.isAcknowledged(alert));
        }
        for (UUID alert : server.alertIds(kim)) {
            assertFalse(server.isAcknowledged(alert));
        }
    }

    @Test
    public void acknowledgesAllAlerts() throws Exception {
        start();
        UUID lee = followWithAlerts("Lee");
        UUID kim = followWithAlerts("Kim");
        // With no sharer given, every alert of both subscriptions is acknowledged.
        assertTrue(listen(dashboard.notificationAction::acknowledgeAllAlerts) instanceof CallResult.Success);
        for (UUID subscription : new UUID[]{lee, kim}) {
            for (UUID alert : server.alertIds(subscription)) {
                assertTrue(server.isAcknowledged(alert));
            }
        }
    }

    @Test
    public void legalAgreementsArePendingUntilAcceptedOnTheirPage() throws Exception {
        start();
        // A new account has agreements pending until they are accepted.
        LegalAgreementsManager legal = inject(new LegalAgreementsActivity()).legal;
        assertTrue(legal.hasPendingLegalAgreements());
        HttpUrl page = HttpUrl.get(legal.getLegalWebviewUrl(false));
        // Takes the first href in the returned page as the accept link; following it with a GET
        // records the acceptance on the server.
        Matcher accept = Pattern.compile("href=\"([^\"]+)\"").matcher(get(page));
        assertTrue(accept.find());
        get(page.resolve(accept.group(1)));
        assertFalse(legal.hasPendingLegalAgreements());
        // Publishing new agreements on the server makes them pending again for the same account.
        server.publishLegalAgreements();
        assertTrue(legal.hasPendingLegalAgreements());
    }

    // Rules the jobs rest on

    @Test
    public void listingFetchesOnlyNewReadingsAndFollowsTheServersStatuses() throws Exception {
        start();
        UUID sharer = server.addSharer("Sam", "sam", "pw");
        // 90 minutes old, so within the last day and kept, unlike the 25-hour reading in the
        // listing test.
        server.addReading(sharer, System.currentTimeMillis() - 90 * MINUTE, 100);
        UUID sam = accept(server.invite(sharer));
        UUID kim = accept(server.seedInvitation("Kim", 120));
        List<SharerSummary> list = refresh();
        // Relies on the listing giving Sam before Kim; Sam, who has readings, is Active and Kim's
        // subscription shows Disconnected.
        assertEquals(SharingStatus.Active, list.get(0).getStatus());
        assertEquals(SharingStatus.Disconnected, list.get(1).getStatus());

        server.addReadings(sharer, 130, 140);
        // Cancelling Kim on the server makes the next listing drop Kim locally too.
        StartSupport.<String>call(r -> app.subscriberService.cancelSubscription(kim, r));
        list = refresh();
        assertEquals(1, list.size());
        assertEquals(SharingStatus.Active, list.get(0).getStatus());
        // The refresh keeps the earlier 100 and adds 130 and 140 without repeating any reading.
        assertEquals(Arrays.asList(100, 130, 140), values(sharers.getSharerRecord(sam).getCgmReadingsFollow()));
        assertNull(sharers.getSharer(kim));
    }

    @Test
    public void eachAlertScaleUpdatesItsOwnAlert() throws Exception {
        start();
        UUID subscription = follow("Lee", 120);
        SharerDescription d = sharers.getSharer(subscription);
        SharerSettings s = d.getSettings();
        // Keeps the high-alert fields and changes the rest: low and fixed-low alerts are switched
        // off, no data is on, and thresholds, delays and sounds change.
        SharerSettings changed = new SharerSettings(s.isHighThresholdEnabled(), false, false, true, s.getHighThreshold(),
                s.getHighAlertDelayMinutes(), s.getHighRepeatAlertDelayMinutes(), s.getHighAlertSound(), 80, 0, 61, AlarmSound.Siren1,
                50, AlarmSound.Beep, 20, AlarmSound.Tune, s.isTrendGraphEnabled(), s.getDisplayGlucoseUnits(), s.getGraphPlotMax(), s.getGraphPlotMin());
        for (GraphScale scale : new GraphScale[]{GraphScale.Low, GraphScale.FixedLow, GraphScale.NoData}) {
            // The same changed description is saved once per scale; each save is expected to
            // update the alert of its scale on the server.
            suspend(c -> sharers.saveSharerDescription(new SharerDescription(d.getSharer(), changed, d.getStatus()), scale, c));
        }
        SubscriptionAlertSettings onServer = call(r -> app.subscriberService.readAlertSettings(subscription, r));
        assertFalse(onServer.getLowAlert().isEnabled());
        assertEquals(80, onServer.getLowAlert().getMaxValue());
        // A realarm delay of 61 minutes reaches the server as 1:1:00.
        assertEquals("1:1:00", onServer.getLowAlert().getRealarmDelay());
        assertEquals("siren1", onServer.getLowAlert().getSound());
        assertFalse(onServer.getFixedLowAlert().isEnabled());
        assertEquals(50, onServer.getFixedLowAlert().getMaxValue());
        // The fixed-low realarm delay is not among the changed values and keeps the server's
        // 00:30:00.
        assertEquals("00:30:00", onServer.getFixedLowAlert().getRealarmDelay());
        assertTrue(onServer.getNoDataAlert().isEnabled());
        assertEquals(20, onServer.getNoDataAlert().getDelayInMinutes());
        // The high alert keeps its threshold, since no high scale was saved.
        assertEquals(200, onServer.getHighAlert().getMinValue());
        assertEquals(changed, sharers.getSharer(subscription).getSettings());
    }

    @Test
    public void aNewSharerTakesOverThePictureSavedUnderItsInvitation() throws Exception {
        start();
        UUID invitation = server.seedInvitation("Kim", 120);
        // mkdirs must succeed, so the images folder must not exist yet; a picture is then saved
        // under the invitation id.
        File images = new File(app.getFilesDir(), "images");
        assertTrue(images.mkdirs());
        Files.write(new File(images, invitation + ".png").toPath(), new byte[]{1, 2, 3});
        UUID subscription = accept(invitation);
        suspend(c -> sharers.refreshSharers(invitation.toString(), c));
        assertFalse(new File(images, invitation + ".png").exists());
        assertTrue(new File(images, subscription + ".png").exists());
        assertEquals("file://" + images.getPath() + "/" + subscription + ".png", sharers.getSharer(subscription).getSharer().getImagePath());
    }

    @Test
    public void aSharerTheServerRefusesToRemoveStaysStored() throws Exception {
        start();
        UUID subscription = follow("Lee", 120);
        SharerDescription description = sharers.getSharer(subscription);
        // Cancelling on the server first leaves the subscription in a state where the server
        // refuses removal.
        StartSupport.<String>call(r -> app.subscriberService.cancelSubscription(subscription, r));
        // The refusal arrives as a CallStatusException whose status carries the server code, and
        // the local description must stay exactly as before.
        CallResult refused = failure(c -> sharers.remove(subscription, c));
        assertEquals(ServerError.SubscriptionNotCancelableState, serverCode(refused));
        assertEquals(description, sharers.getSharer(subscription));
    }

    @Test
    public void startReportsNoNetworkThenSendsTheSelectedCountry() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, refreshCredentials ends in NetworkFailure and the account stays
        // invalid; the saved NetworkInfo is put back afterwards.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(listen(app.accountManager::refreshCredentials) instanceof CallResult.NetworkFailure);
        assertFalse(app.accountManager.isValid());

        Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
        // A country chosen before start is stored under selectedCountry; start sends it, stores it
        // as the account's country and marks it updated.
        dashboard.repository.update(new KeyValue("selectedCountry", "DE"));
        start();
        assertEquals("DE", call(app.subscriberService::readAccountInfo).getCountryCode());
        assertEquals("DE", repository.getCountryCode());
        assertTrue(app.accountManager.isCountryUpdated());
    }

    @Test
    public void startTakesOverAnAccountKeptByAnEarlierVersion() throws Exception {
        start();
        Credentials kept = repository.readCredentials();
        // Writes the credentials under the plain keys accountId, accountName, password and
        // validity, then empties the repository's credentials, so the account exists only in those
        // keys.
        dashboard.repository.update(new KeyValue("accountId", kept.getAccountId()));
        dashboard.repository.update(new KeyValue("accountName", kept.getAccountName()));
        dashboard.repository.update(new KeyValue("password", kept.getPassword()));
        dashboard.repository.update(new KeyValue("validity", "false"));
        repository.updateCredentials(new Credentials());
        assertFalse(app.accountManager.isValid());
        // Start reads those keys back and goes on with the same account id.
        start();
        assertTrue(app.accountManager.isValid());
        assertEquals(kept.getAccountId(), repository.readCredentials().getAccountId());
        assertEquals(kept.getAccountId(), call(app.subscriberService::readAccountInfo).getSubscriberId().toString());
    }

    @Test
    public void integrityFailuresAreRetriedOnceByBothCallForms() throws Exception {
        start();
        UUID subscription = followWithAlerts("Lee");
        // A random device key is expected to make the next call fail the integrity check; the
        // listener-style call still succeeds, so it was retried.
        repository.updateDeviceKey(UUID.randomUUID().toString());
        assertTrue(listen(dashboard.notificationAction::acknowledgeAllAlerts) instanceof CallResult.Success);
        assertTrue(server.isAcknowledged(server.alertIds(subscription).get(0)));

        // A new random key again, this time for the suspend-style listing, which also succeeds.
        repository.updateDeviceKey(UUID.randomUUID().toString());
        assertEquals(1, refresh().size());
    }

    @Test
    public void anIntegrityFailureThatPersistsIsReportedAfterOneRetry() throws Exception {
        // One shared error object, so the result can be compared with equals.
        CloudErrorModel denied = new CloudErrorModel.RequestDenied("", 401, ServerError.IntegrityCheckFailed, "", "", "", "", "");
        int[] calls = {0};
        // The block stands in for the SDK call body and always reports the integrity error, so
        // only callSdk's retry behaviour is exercised; no account is needed.
        CallResult result = listen(l -> SdkCallerKt.callSdk(l, inject(new ProductOverviewIntroActivity()).analyticsProvider,
                (Function1<Response<String>, Unit>) response -> {
                    calls[0]++;
                    response.onError(denied);
                    return Unit.INSTANCE;
                }));
        // Two runs, the first call and exactly one retry, after which the error reaches the
        // listener unchanged.
        assertEquals(2, calls[0]);
        assertEquals(denied, ((CallResult.ServerError) result).getMessage());
    }

    @Test
    public void invitationErrorsReachTheListener() throws Exception {
        start();
        InvitationManager invitations = inject(new InvitationActivity()).invitations;
        // A random invitation id is unknown to the server.
        assertEquals(ServerError.InvitationIdNotFound, serverCode(listen(l -> invitations.loadInvitationInfo(UUID.randomUUID(), l))));
        UUID invitation = server.seedInvitation("Kim", 120);
        accept(invitation);
        // Accepting the same invitation a second time is refused because it is no longer waiting.
        assertEquals(ServerError.InvitationNotWaiting, serverCode(listen(l -> invitations.acceptInvitation(invitation, l))));
    }

    @Test
    public void newPushTokenIsSavedOnceTheServiceTypeIsUpdated() throws Exception {
        start();
        NotificationManager2 notifications = dashboard.notificationAction;
        assertTrue(listen(l -> notifications.updateDeviceToken("token-9", l)) instanceof CallResult.Success);
        assertEquals("token-9", call(app.subscriberService::readAccountInfo).getDeviceToken());
        // After updateDeviceToken the server has the token but the local copy is still unset; it
        // is saved only once updateServiceType succeeds.
        assertNull(notifications.getDeviceToken());
        assertTrue(listen(l -> notifications.updateServiceType("token-9", l)) instanceof CallResult.Success);
        assertEquals("token-9", notifications.getDeviceToken());
    }

    @Test(expected = IllegalStateException.class)
    public void legalAgreementsNeedAnAccount() {
        // Without start there is no account, so the call throws IllegalStateException.
        inject(new LegalAgreementsActivity()).legal.hasPendingLegalAgreements();
    }

    // Helpers

    private <T> T inject(T target) {
        ((HasAndroidInjector) app).androidInjector().inject(target);
        // Returns the same object so a caller can read an injected field in one expression.
        return target;
    }

    private void start() throws InterruptedException {
        // Creates or refreshes the account and fails the test unless that succeeds.
        assertTrue(listen(app.accountManager::refreshCredentials) instanceof CallResult.Success);
    }

    private UUID accept(UUID invitation) throws InterruptedException {
        InvitationManager invitations = inject(new InvitationActivity()).invitations;
        // Returns the new subscription id; the cast fails the test on any other result.
        return (UUID) ((CallResult.Success<?>) listen(l -> invitations.acceptInvitation(invitation, l))).getValue();
    }

    /** Follows a new sharer with these readings and lists the sharers; returns the subscription. */
    private UUID follow(String name, int... mgdl) throws Exception {
        UUID subscription = accept(server.seedInvitation(name, mgdl));
        // Lists once so the new sharer is stored locally before the caller reads it.
        refresh();
        return subscription;
    }

    /** Follows a new sharer whose readings then raise a high and a low alert. */
    private UUID followWithAlerts(String name) throws Exception {
        UUID sharer = server.addSharer(name, name.toLowerCase(), "pw");
        UUID subscription = accept(server.invite(sharer));
        // A 250 and a 60 reading; the next line requires exactly two alerts from them.
        server.addReadings(sharer, 250, 60);
        assertEquals(2, server.alertIds(subscription).size());
        return subscription;
    }

    @SuppressWarnings("unchecked")
    private List<SharerSummary> refresh() throws Exception {
        // refreshDefaultSharers hands the listed summaries back through the continuation.
        return (List<SharerSummary>) suspend(sharers::refreshDefaultSharers);
    }

    /**
     * Lets Java call a Kotlin suspend function by giving it runBlocking's continuation. If the
     * function suspends, it returns the suspension marker and runBlocking blocks this thread until
     * the continuation resumes. The resumed value becomes the result, and a thrown exception
     * propagates out, which `failure` relies on.
     */
    private static Object suspend(Function1<Continuation<Object>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> block.invoke((Continuation<Object>) continuation));
    }

    private static String get(HttpUrl url) throws IOException {
        // A plain client outside the app graph; try-with-resources closes the response, which must
        // be 2xx.
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(response.isSuccessful());
            return response.body().string();
        }
    }

    private static CallResult failure(Function1<Continuation<Object>, Object> block) throws InterruptedException {
        // Expects the suspend call to throw CallStatusException and returns its status; a normal
        // return falls through to the AssertionError below.
        try {
            suspend(block);
        } catch (Exception e) {
            assertTrue(e.toString(), e instanceof CallStatusException);
            return ((CallStatusException) e).getStatus();
        }
        throw new AssertionError("the call succeeded");
    }

    private static ServerError serverCode(CallResult result) {
        // Fails with ClassCastException unless the result is a ServerError holding RequestDenied.
        return ((CloudErrorModel.RequestDenied) ((CallResult.ServerError) result).getMessage()).getServerCode();
    }

    private static List<Integer> values(List<CgmReadingFollow> readings) {
        Integer[] values = new Integer[readings.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = readings.get(i).getCgmReading().getGlucose().getEgv();
        }
        // Sorting makes comparisons independent of the order in which readings are stored.
        Arrays.sort(values);
        return Arrays.asList(values);
    }

    private static CallResult listen(Consumer<Function1<CallResult, Unit>> request) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        CallResult[] result = new CallResult[1];
        // The callback may run on another thread; awaiting the latch both waits for it and makes
        // the stored result visible to this thread.
        request.accept(r -> {
            result[0] = r;
            done.countDown();
            return Unit.INSTANCE;
        });
        // Fails after 20 seconds without a callback instead of hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return result[0];
    }
}
