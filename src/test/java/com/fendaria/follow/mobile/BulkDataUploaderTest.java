package com.fendaria.follow.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.fendaria.bulk.core.models.internal.UserActivityRecord;
import com.fendaria.bulk.internal.model.BulkDataPackage;
import com.fendaria.common.service.core.api.Response;
import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.common.service.core.model.PublicKeyIndex;
import com.fendaria.common.service.core.model.RuntimeInformation;
import com.fendaria.common.service.core.model.SubscriberAccountInfo;
import com.fendaria.common.service.core.model.SubscriberServiceConfig;
import com.fendaria.follow.database.realm.RealmDatabase;
import com.fendaria.follow.database.realm.bulkdata.BulkDataPersistence;
import com.fendaria.follow.mobile.injection.AppModule;
import com.fendaria.follow.mobile.injection.FollowModule;
import com.fendaria.stub.ShareStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import app.follow.subscriber.SubscriberFollowClient;
import app.sensor.json.SessionJson;
import app.share.upload.BulkUploader;
import app.time2.SystemClock;
import bulk.data.model.BulkDataUploadReceipt;
import bulk.data.model.BulkDataUploadStatus;
import bulk.data.model.PackageSizeException;
import kotlin.Unit;

/** Bulk-data records packed, stored and uploaded to the stand-in service, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BulkDataUploaderTest extends StandInSupport {
    /**
     * The uploader's client reads host, app id, key index and credentials from here, so updating
     * credentials mid-test changes the subscriber that the next records are packed for.
     */
    private ShareServiceRepository keys;
    /**
     * getPendingUuids lists the stored packages not yet marked uploaded; the tests count it to see
     * what flush, rollover and upload left behind.
     */
    private BulkDataPersistence persistence;
    private BulkUploader uploader;
    private UUID account;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FollowModule module = new FollowModule();
        // A single database instance backs both the repository and the persistence, so credentials
        // and packages live in the same store.
        RealmDatabase database = module.provideRealmDatabase(context);
        keys = module.provideShareRepository(database);
        // Sign-up runs before the uploader is built and before any record is added, so a package
        // header always has a subscriber id to take from the stored credentials.
        account = signUp(server, keys, context);
        persistence = module.provideBulkDataPersistence(database, module.provideGson(), new SystemClock());
        // The same persistence object fills two of the factory's parameters, so both of those
        // roles share one store.
        uploader = new AppModule().provideBulkDataService(persistence, module.provideShareServiceClient(context, keys), persistence);
    }

    /** A follower account made through the app's client; its credentials are stored in keys. */
    public static UUID signUp(ShareStandIn server, ShareServiceRepository keys, Context context) throws InterruptedException {
        // Host, app id and key index must be set before the client below is made, since its config
        // is built from this repository.
        keys.setHostName(server.baseUrl());
        keys.setAppId(server.appId());
        keys.setPublicKeyIndex(PublicKeyIndex.Development);
        RuntimeInformation info = new RuntimeInformation("com.fendaria.follow", "SW10052", "4.2.0", "Robolectric", "JVM", "Android", "15");
        SubscriberAccountInfo request = new SubscriberAccountInfo(UUID.fromString(server.appId()), "pass-1", "en", "US", "301", info, false, "token-1");
        SubscriberFollowClient client = new SubscriberFollowClient(new SubscriberServiceConfig(keys), context);
        // StartSupport.call waits for the Response callback and returns its value, which is the
        // new account's id.
        UUID id = StartSupport.call((Response<UUID> answer) -> client.createAccount(request, answer));
        // The account id becomes the user name, with the same password as the sign-up request, so
        // later requests run as this account.
        keys.updateCredentials(new Credentials(id.toString(), "follower", "pass-1"));
        return id;
    }

    @Test
    public void packsRecordsPerPatientWithStrictlyIncreasingSequenceNumbers() throws Exception {
        UUID other = UUID.randomUUID();
        uploader.addRecords(Arrays.asList(activity("a"), activity("b")));
        // The open package holds "a" and "b" for the signed-up account; "c" goes to another
        // subscriber, so the test expects two packages after flush, not one with three records.
        keys.updateCredentials(new Credentials(other.toString(), "follower", "pass-1"));
        uploader.addRecords(Collections.singletonList(activity("c")));
        uploader.flush();

        List<BulkDataPackage> packages = pending();
        assertEquals(2, packages.size());
        assertEquals(account.toString(), packages.get(0).getPostHeaderContent().getSubscriberId());
        // getTotalSizeOfRecords counts records, not characters: the two one-letter records give 2,
        // and in the next test three 300,000-character records give 3.
        assertEquals(2, packages.get(0).getTotalSizeOfRecords());
        assertEquals(other.toString(), packages.get(1).getPostHeaderContent().getSubscriberId());
        assertEquals(1, packages.get(1).getTotalSizeOfRecords());
        assertTrue(packages.get(0).getPostHeaderContent().getSequenceNumber() < packages.get(1).getPostHeaderContent().getSequenceNumber());
    }

    @Test
    public void aPackageReachingOneMebibyteRollsOverAndALargerRecordIsRefused() throws Exception {
        // fail throws AssertionError, which is an Error and not an Exception, so the catch below
        // cannot swallow a record that was wrongly packed.
        try {
            // 1,100,000 ASCII characters exceed 1 MiB (1,048,576 bytes), so the record alone is
            // over the limit.
            uploader.addRecords(Collections.singletonList(activity(text(1_100_000))));
            fail("a record over 1 MiB was packed");
        } catch (Exception expected) {
            assertTrue(expected instanceof PackageSizeException);
        }
        try {
            // under 1 MiB itself, but too large for the room an empty package leaves
            uploader.addRecords(Collections.singletonList(activity(text(1_047_500))));
            fail("a record larger than an empty package's room was packed");
        } catch (Exception expected) {
            assertTrue(expected instanceof PackageSizeException);
        }
        String large = text(300_000);
        // Three 300,000-character records make about 900,000; a fourth would pass 1,048,576, so
        // the open package is expected to roll over and be stored with three records, while the
        // fourth waits in a new open package.
        uploader.addRecords(Arrays.asList(activity(large), activity(large), activity(large), activity(large)));
        // Only the rolled-over package is stored at this point; the fourth record stays in memory
        // until flush.
        assertEquals(1, persistence.getPendingUuids().size());
        uploader.flush();

        List<BulkDataPackage> packages = pending();
        assertEquals(3, packages.get(0).getTotalSizeOfRecords());
        assertEquals(1, packages.get(1).getTotalSizeOfRecords());
        assertTrue(packages.get(0).getPostHeaderContent().getSequenceNumber() < packages.get(1).getPostHeaderContent().getSequenceNumber());
    }

    @Test
    public void flushStoresTheOpenPackage() throws Exception {
        uploader.addRecords(Arrays.asList(activity("a"), activity("b")));
        // addRecords alone stores nothing: the open package is written only by flush or by a
        // rollover.
        assertTrue(persistence.getPendingUuids().isEmpty());
        uploader.flush();
        assertEquals(2, pending().get(0).getTotalSizeOfRecords());
    }

    @Test
    public void recordsAddedAfterAFlushFillTheStoredPackageAgain() throws Exception {
        uploader.addRecords(Collections.singletonList(activity("a")));
        uploader.flush();
        uploader.addRecords(Collections.singletonList(activity("b")));
        // The stored package is expected to take the new record again, so the second flush
        // rewrites it with two records rather than storing a second package.
        assertTrue(persistence.getPendingUuids().isEmpty());
        uploader.flush();
        List<BulkDataPackage> packages = pending();
        assertEquals(1, packages.size());
        assertEquals(2, packages.get(0).getTotalSizeOfRecords());
    }

    @Test
    public void uploadsThePendingPackagesAndMarksThemUploaded() throws Exception {
        String large = text(300_000);
        uploader.addRecords(Arrays.asList(activity(large), activity(large), activity(large), activity(large)));
        uploader.flush();
        // The same 3 + 1 split as the rollover test leaves two pending packages.
        assertEquals(2, persistence.getPendingUuids().size());

        BulkDataUploadReceipt receipt = upload();

        assertEquals(BulkDataUploadStatus.CompletedOk, receipt.getStatus());
        assertEquals(2, receipt.getServerPosts().size());
        assertNotNull(receipt.getServerPosts().get(1).getServerPostId());
        assertTrue(persistence.getPendingUuids().isEmpty());
        assertEquals(2, server.postCount(account));
        assertEquals(4, server.postedRecords(account, "UserActivityRecord"));
    }

    @Test
    public void aRefusedPackageStaysPendingAndTheReceiptSaysHowFarTheUploadGot() throws Exception {
        uploader.addRecords(Collections.singletonList(activity("a")));
        keys.updateCredentials(new Credentials(UUID.randomUUID().toString(), "follower", "pass-1"));
        uploader.addRecords(Collections.singletonList(activity("b")));
        keys.updateCredentials(new Credentials(account.toString(), "follower", "pass-1"));
        uploader.flush();

        // The first upload gets only the account's package through, so the status is PartialUpload
        // and the refused package stays pending; a second try has only that package left and
        // reports FailedToUpload.
        assertEquals(BulkDataUploadStatus.PartialUpload, upload().getStatus());
        assertEquals(1, persistence.getPendingUuids().size());
        assertEquals(BulkDataUploadStatus.FailedToUpload, upload().getStatus());
        assertEquals(1, persistence.getPendingUuids().size());
        assertEquals(1, server.postCount(account));
    }

    private BulkDataUploadReceipt upload() {
        // The one-slot array lets the lambda store the receipt; it is read as soon as
        // startUploadWithCallback returns, so this helper returns whatever the callback stored by
        // then.
        BulkDataUploadReceipt[] receipt = new BulkDataUploadReceipt[1];
        uploader.startUploadWithCallback(done -> {
            receipt[0] = done;
            // The callback is a Kotlin function returning Unit, so Java must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        return receipt[0];
    }

    private List<BulkDataPackage> pending() throws Exception {
        List<BulkDataPackage> packages = new ArrayList<>();
        for (UUID uuid : persistence.getPendingUuids()) {
            // Each listed uuid is looked up and its stored JSON parsed back into a BulkDataPackage
            // with SessionJson.
            packages.add(SessionJson.instance.fromJson(persistence.findByUuid(uuid).getPkg(), BulkDataPackage.class));
        }
        return packages;
    }

    private static UserActivityRecord activity(String data) {
        // Version, type and source are fixed and the date is now; only the data string varies, and
        // its length sets the record's size.
        return new UserActivityRecord("1.0", new Date(), "Event", data, "Test");
    }

    private static String text(int length) {
        // Every character is an ASCII 'x', so the length in characters equals the UTF-8 size in
        // bytes, which the MiB arithmetic above relies on.
        char[] text = new char[length];
        Arrays.fill(text, 'x');
        return new String(text);
    }
}
