/*
 * Runs the subscriber follow client end to end under Robolectric against the server held by the
 * base class, covering sign-up, device key registration and renewal, signed requests, server time,
 * error mapping, container HMAC checks and gzip handling. setUp builds a fresh Realm-backed
 * repository aimed at the server's URL and app id, wraps it in a service config and gives that to
 * the client. Most tests begin with signUp so that signed calls have stored credentials. The
 * client answers through callbacks, so call hands it a latch-backed Result and blocks until
 * onSuccess or onError fires. Tests that move the server clock or tamper with containers undo the
 * change in a finally block, so later tests meet a normal server.
 */
package app.timestamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.common.service.core.api.UserCredentialsListener;
import com.fendaria.common.service.core.model.CloudErrorModel;
import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.common.service.core.model.PublicKeyIndex;
import com.fendaria.common.service.core.model.RuntimeInformation;
import com.fendaria.common.service.core.model.ServerError;
import com.fendaria.common.service.core.model.ShareConfig;
import com.fendaria.common.service.core.model.SubscriberAccountInfo;
import com.fendaria.common.service.core.model.SubscriberInfo;
import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.common.service.core.model.SubscriptionInfo;
import com.fendaria.common.service.core.model.SupportedCountry;
import com.fendaria.common.service.core.model.SupportedLanguage;
import com.fendaria.follow.core.model.SubscriptionEvent;
import com.fendaria.follow.core.model.SubscriptionLastSyncTimestamp;
import com.fendaria.follow.database.realm.RealmDatabase;
import com.fendaria.follow.database.realm.bulkdata.SubscriberKeysRepository;
import com.fendaria.follow.internal.json.CountryCodeBody;
import com.fendaria.follow.mobile.StandInSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.follow.api.FollowService;
import app.follow.subscriber.SubscriberFollowClient;
import share.api.FollowServiceFactory;

/** The share service client against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareServiceTest extends StandInSupport {
    /**
     * One day in milliseconds, used for the device key lifetime bounds and as the look-back for
     * event sync.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private Context context;
    private ShareServiceRepository repository;
    private SubscriberServiceConfig config;
    private SubscriberFollowClient client;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A real Realm-backed store, so the device key, its expiry and the credentials persist
        // between calls within a test and tests can read or overwrite them directly.
        repository = new SubscriberKeysRepository(new RealmDatabase(context));
        repository.setHostName(server.baseUrl());
        repository.setAppId(server.appId());
        // The same Development index is passed straight to RequestSigner in the signed-request
        // test, so the client and that manual signing use one key index.
        repository.setPublicKeyIndex(PublicKeyIndex.Development);
        config = new SubscriberServiceConfig(repository);
        client = new SubscriberFollowClient(config, context);
    }

    @Test
    public void createsSubscriberAccountAndReadsItBack() throws Exception {
        UUID id = signUp();
        SubscriberInfo info = call(client::getSubscriberInfo).value;
        assertEquals(id, info.getSubscriberId());
        assertEquals("US", info.getCountryCode());
        assertEquals("en", info.getLanguageCode());
        // signUp sends the notification service as the string "301", and it comes back as the
        // number 301.
        assertEquals(301, info.getNotificationService());
        assertEquals("4.2.0", info.getRuntimeInformation().getAppVersion());
    }

    @Test
    public void registersDeviceKeyForThreeToFourDaysAndRenewsItWhenExpired() throws Exception {
        UUID id = signUp();
        DeviceKeyRegistrar registrar = new DeviceKeyRegistrar(config, context);
        // Taken before registration, so the measured lifetime can only overstate the true one and
        // never falls short of the lower bound.
        long before = System.currentTimeMillis();
        registrar.registerDeviceKey();
        String key = repository.readDeviceKey();
        assertEquals(UUID.fromString(key), server.deviceKey(id));
        long lifetime = repository.getExpireAt() - before;
        // Accepts an expiry between 259,200,000 ms and 345,660,000 ms after the start, which is
        // three days up to four days plus one minute of slack.
        assertTrue(lifetime >= 3 * DAY && lifetime <= 4 * DAY + 60_000);

        // While the stored key has not expired, a second registration must keep the same key.
        registrar.registerDeviceKey();
        assertEquals(key, repository.readDeviceKey());

        // Moving the expiry one millisecond into the past makes the next registration create a new
        // key and register it on the server.
        repository.updateExpireAt(System.currentTimeMillis() - 1);
        registrar.registerDeviceKey();
        assertNotEquals(key, repository.readDeviceKey());
        assertEquals(UUID.fromString(repository.readDeviceKey()), server.deviceKey(id));
    }

    @Test
    public void integrityCheckFailureMakesTheNextCallRegisterAgain() throws Exception {
        UUID id = signUp();
        new DeviceKeyRegistrar(config, context).registerDeviceKey();
        // Overwriting the local key with a random one makes every signature fail the server's
        // integrity check.
        repository.updateDeviceKey(UUID.randomUUID().toString());

        CloudErrorModel error = call(client::getSubscriberInfo).error;
        assertEquals(ServerError.IntegrityCheckFailed, ((CloudErrorModel.RequestDenied) error).getServerCode());
        // After that failure the client has reset the expiry to 0, which is what forces
        // re-registration.
        assertEquals(0L, repository.getExpireAt());

        // The next plain call succeeds with no manual registration, and the server then holds the
        // freshly stored key.
        assertEquals(id, call(client::getSubscriberInfo).value.getSubscriberId());
        assertEquals(UUID.fromString(repository.readDeviceKey()), server.deviceKey(id));
    }

    @Test
    public void acceptsSignedRequestAndRefusesTamperedOne() throws Exception {
        UUID id = signUp();
        new DeviceKeyRegistrar(config, context).registerDeviceKey();
        FollowService service = FollowServiceFactory.createService(server.baseUrl());
        String signed = RequestSigner.signRequest(server.appId(), id.toString(), UUID.fromString(repository.readDeviceKey()),
                PublicKeyIndex.Development, new CountryCodeBody("DE"), false, true);
        assertTrue(service.updateSubscriberCountryCode(signed).execute().isSuccessful());

        // A signed request has three dot-separated parts; only the middle body is swapped, while
        // header and signature stay the same, so the signature no longer covers the body.
        String[] parts = signed.split("\\.");
        String tampered = parts[0] + "." + Signer.encodeString(JsonUtil.toJson(new CountryCodeBody("FR")), false) + "." + parts[2];
        ServiceResponse<Void> refused = service.updateSubscriberCountryCode(tampered).execute();
        // The refused response is mapped through CloudErrors just as the client would map it, with
        // empty URL and extra text.
        CloudErrorModel error = CloudErrors.fromServerResponse("", refused.getCode(), RequestSigner.describeError(refused), "");
        assertEquals(ServerError.IntegrityCheckFailed, ((CloudErrorModel.RequestDenied) error).getServerCode());
        // The country is still DE, which shows the tampered FR update was never applied.
        assertEquals("DE", call(client::getSubscriberInfo).value.getCountryCode());
    }

    @Test
    public void readsServerTime() throws Exception {
        // Shifts the server clock two hours ahead; the expected Unix time is in seconds, and a 5
        // second tolerance absorbs request latency.
        server.advanceClock(TimeUnit.HOURS.toMillis(2));
        try {
            long expected = (System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2)) / 1000;
            assertEquals(expected, new ShareTimeSource(server.baseUrl()).getUnixTime(), 5);
        } finally {
            server.advanceClock(-TimeUnit.HOURS.toMillis(2));
        }
    }

    @Test
    public void readsSupportedCountriesAndLanguages() throws Exception {
        // The explicit type witness lets the lambda, which carries the extra locale argument,
        // infer Result's type.
        List<SupportedCountry> countries = this.<List<SupportedCountry>>call(r -> client.getSupportedCountries("de", r)).value;
        assertTrue(countries.contains(new SupportedCountry("DE", "Deutschland")));
        List<SupportedLanguage> languages = call(client::getSupportedLanguages).value;
        assertTrue(languages.contains(new SupportedLanguage("de", "German", "Deutsch")));
    }

    @Test
    public void refusesContainerWhoseHmacDoesNotMatch() throws Exception {
        signUp();
        UUID invitation = server.seedInvitation("Sam", 120);
        UUID subscription = this.<UUID>call(r -> client.acceptInvitation(invitation, r)).value;
        // While containers are tampered, fetching subscriptions must fail as PreConditionNotMet;
        // the finally block restores normal containers before the follow-up read.
        server.tamperContainers(true);
        try {
            assertTrue(call(client::getSubscriptions).error instanceof CloudErrorModel.PreConditionNotMet);
        } finally {
            server.tamperContainers(false);
        }
        List<SubscriptionInfo> subscriptions = call(client::getSubscriptions).value;
        assertEquals(subscription, subscriptions.get(0).getSubscriptionId());
        assertEquals("Sam", subscriptions.get(0).getDisplayName());
    }

    @Test
    public void mapsErrorBodyToRequestDenied() throws Exception {
        signUp();
        // A random invitation id is unknown to the server, which yields a 404 error body that is
        // mapped to RequestDenied.
        CloudErrorModel.RequestDenied error = (CloudErrorModel.RequestDenied)
                this.<UUID>call(r -> client.acceptInvitation(UUID.randomUUID(), r)).error;
        assertEquals(ServerError.InvitationIdNotFound, error.getServerCode());
        assertEquals(Integer.valueOf(404), error.getHttpStatusCode());
        assertEquals("ShareServiceFault", error.getServerTypeName());
        assertTrue(error.getServerMessage().startsWith("No invitation"));
        // Throws, and so fails the test, unless the server guid parses as a UUID.
        UUID.fromString(error.getServerGuid());
    }

    @Test
    public void reportsConnectivityErrorWithoutNetwork() throws Exception {
        signUp();
        // Shadowing the connectivity manager with no active network makes the client report a
        // Connectivity error.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(call(client::getSubscriberInfo).error instanceof CloudErrorModel.Connectivity);
    }

    // Rules the jobs rest on

    @Test
    public void gzipsSignedBodiesOverFiveHundredCharacters() throws Exception {
        signUp();
        // Sixty copies of the nine-character "app.name." give a 540-character name, pushing the
        // signed body past 500 characters; reading the name back proves the server unpacked it.
        String longName = String.join("", Collections.nCopies(60, "app.name."));
        RuntimeInformation info = new RuntimeInformation(longName, "SW10052", "4.3.0", "Robolectric", "JVM", "Android", "15");
        assertNull(this.<String>call(r -> client.updateRuntimeInfo(info, r)).error);
        assertEquals(longName, call(client::getSubscriberInfo).value.getRuntimeInformation().getAppName());
    }

    @Test
    public void errorBodiesWithoutAKnownCodeBecomeMappingErrors() {
        // Empty, empty-object, unknown-code and non-JSON bodies all fall back to ResponseMapping
        // rather than RequestDenied.
        for (String body : new String[]{"", "{}", "{\"Code\":\"NoSuchCode\"}", "<html>"}) {
            assertTrue(body, CloudErrors.fromServerResponse("url", 500, body, "") instanceof CloudErrorModel.ResponseMapping);
        }
        // When an error body carries a SubCode, that value is exposed as the server guid.
        CloudErrorModel error = CloudErrors.fromServerResponse("url", 400, "{\"Code\":\"InvalidArgument\",\"SubCode\":\"abc\"}", "");
        assertEquals("abc", ((CloudErrorModel.RequestDenied) error).getServerGuid());
    }

    @Test
    public void zippedContainersAreUnpackedAfterTheirHmacIsChecked() throws Exception {
        signUp();
        // Seeds 288 values cycling through 100 to 149; the last one, index 287, is 100 + 287 % 50
        // = 137, which the final assertion checks after the container is unzipped.
        int[] day = new int[288];
        for (int i = 0; i < day.length; i++) {
            day[i] = 100 + i % 50;
        }
        UUID subscription = this.<UUID>call(r -> client.acceptInvitation(server.seedInvitation("Kim", day), r)).value;
        SubscriptionLastSyncTimestamp since = new SubscriptionLastSyncTimestamp();
        since.setSubscriptionId(subscription);
        // Asks for glucose events from one day back, so the whole seeded series is returned.
        since.setLastSyncTimestamps(Collections.singletonMap("Glucose", new Date(System.currentTimeMillis() - DAY)));
        List<SubscriptionEvent> events = this.<List<SubscriptionEvent>>call(r -> client.getEvents(Collections.singletonList(since), r)).value;
        assertEquals(subscription, events.get(0).getSubscriptionId());
        assertEquals(288, events.get(0).getEvents().get("Glucose").size());
        assertEquals("137", events.get(0).getEvents().get("Glucose").get(287).getGlucoseRecord().getValue());
    }

    @Test
    public void rejectedTimestampFailsTheCallAndTheNextCallResyncsServerTime() throws Exception {
        signUp();
        // A first successful call establishes the client's view of server time before the server
        // clock jumps an hour.
        call(client::getSubscriberInfo);
        server.advanceClock(TimeUnit.HOURS.toMillis(1));
        try {
            // With the server an hour ahead, the signed header timestamp is rejected as
            // InvalidArgument, and the very next call succeeds because the failure made the client
            // resync.
            CloudErrorModel.RequestDenied error = (CloudErrorModel.RequestDenied) call(client::getSubscriberInfo).error;
            assertEquals(ServerError.InvalidArgument, error.getServerCode());
            assertTrue(error.getServerMessage().contains("signedRequest.Header.Timestamp"));
            assertNull(call(client::getSubscriberInfo).error);
        } finally {
            server.advanceClock(-TimeUnit.HOURS.toMillis(1));
        }
    }

    @Test
    public void deviceKeyFailuresReachTheCredentialsListenerAndStoreNoKey() throws Exception {
        UUID id = signUp();
        // A wrong password makes key registration fail with InvalidPassword, which must reach the
        // listener.
        repository.updateCredentials(new Credentials(id.toString(), "", "wrong"));
        // A single-element array lets the anonymous listener hand the reported error back to the
        // test.
        CloudErrorModel[] reported = new CloudErrorModel[1];
        ShareConfig shareConfig = new ShareConfig.ShareConfigBuilder().shareServiceRepository(repository)
                .userCredentialsListener(new UserCredentialsListener() {
                    @Override
                    public void onCredentialsSuccess() {
                    }

                    @Override
                    public void onCredentialsError(CloudErrorModel error) {
                        reported[0] = error;
                    }
                }).build();
        DeviceKeyRegistrar registrar = new DeviceKeyRegistrar(shareConfig, context);
        registrar.registerDeviceKey();
        assertEquals(ServerError.InvalidPassword, ((CloudErrorModel.RequestDenied) reported[0]).getServerCode());

        // A second failure, this time with no network, must replace the reported error; neither
        // failure stores a key locally or on the server.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        registrar.registerDeviceKey();
        assertTrue(reported[0] instanceof CloudErrorModel.Connectivity);
        assertNull(repository.readDeviceKey());
        assertNull(server.deviceKey(id));
    }

    /**
     * Creates an account with password pass-1, English, US and notification service "301", then
     * stores the returned id with the same password as credentials so that later signed calls
     * authenticate.
     */
    private UUID signUp() throws InterruptedException {
        RuntimeInformation info = new RuntimeInformation("com.fendaria.follow", "SW10052", "4.2.0", "Robolectric", "JVM", "Android", "15");
        SubscriberAccountInfo account = new SubscriberAccountInfo(UUID.fromString(server.appId()), "pass-1", "en", "US", "301", info, false, "token-1");
        UUID id = this.<UUID>call(r -> client.createAccount(account, r)).value;
        repository.updateCredentials(new Credentials(id.toString(), "", "pass-1"));
        return id;
    }

    /**
     * Adapts any client method that takes a Response callback, so call can accept method
     * references and lambdas.
     */
    private interface Request<T> {
        void send(Response<T> response);
    }

    /**
     * Keeps whichever of value or error arrives and releases the latch once; the latch's await
     * also makes the field written on the callback thread visible to the test thread.
     */
    private static final class Result<T> implements Response<T> {
        final CountDownLatch done = new CountDownLatch(1);
        T value;
        CloudErrorModel error;

        @Override
        public void onSuccess(T response) {
            value = response;
            done.countDown();
        }

        @Override
        public void onError(CloudErrorModel error) {
            this.error = error;
            done.countDown();
        }
    }

    /**
     * Fails the test if no callback arrives within 20 seconds; otherwise returns the Result with
     * value or error set and the other left null.
     */
    private <T> Result<T> call(Request<T> request) throws InterruptedException {
        Result<T> result = new Result<>();
        request.send(result);
        assertTrue(result.done.await(20, TimeUnit.SECONDS));
        return result;
    }
}
