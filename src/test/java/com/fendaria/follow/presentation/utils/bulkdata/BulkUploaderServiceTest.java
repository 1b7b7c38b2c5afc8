/*
 * Runs the app's scheduled bulk-data upload job through `BulkUploaderService` the way the job
 * scheduler would, against the base class's `server`. Each test starts from a signed-up app with
 * one user-activity record already added through the app's `bulkDataUtil`. It then inspects the
 * same Realm database for package rows by their upload flag. The last-success time kept in the
 * settings decides whether a run uploads: 59 minutes ago does not and 61 minutes ago does. A
 * successful post stores a receipt key. A package the service already holds counts as uploaded and
 * leads to an error record.
 */
package com.fendaria.follow.presentation.utils.bulkdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Context;

import com.fendaria.bulk.core.models.internal.UserActivityRecord;
import com.fendaria.follow.database.realm.BulkDataRealm;
import com.fendaria.follow.database.realm.RealmDatabase;
import com.fendaria.follow.mobile.FollowApplication;
import com.fendaria.follow.mobile.StandInSupport;
import com.fendaria.follow.mobile.StartSupport;
import com.fendaria.follow.mobile.injection.FollowModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.follow.sharing.KeyValue;
import app.maintenance.KeyedRepository;
import app.time2.SystemClock;
import io.realm.Realm;
import repo.data.RepoPackage;

/** The hourly bulk-data upload job (1995) as the app schedules it, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class BulkUploaderServiceTest extends StandInSupport {
    /**
     * Settings key holding the epoch-millisecond time of the last successful upload; the job
     * compares it with the present to decide whether an hour has passed.
     */
    private static final String LAST_SUCCESS = "BulkDataSuccessfullyUpdated";
    /**
     * Settings key written when a post succeeds; the tests wait on it to know an upload went
     * through.
     */
    private static final String RECEIPT = "BulkDataPostIDForTest";
    private FollowApplication app;
    private RealmDatabase database;
    private KeyedRepository<String, KeyValue> settings;
    private UUID account;

    @Before
    public void setUp() throws Exception {
        app = StartSupport.app();
        StartSupport.signUp(app);
        database = new RealmDatabase(app);
        settings = new FollowModule().provideKeyedRepository(database);
        // The account id is read from the credentials stored at sign-up, so `server.postCount` can
        // be asked about this account.
        account = UUID.fromString(new FollowModule().provideShareRepository(database).readCredentials().getAccountId());
        // Each test starts with one record in the app's util; it becomes a package only when
        // `save()` runs, either in the test or in the job.
        app.bulkDataUtil.add(new UserActivityRecord("1.0", new Date(), "Event", "{}", "Test"));
    }

    /**
     * Waits on the app's background work through `StartSupport` before the next test starts.
     */
    @After
    public void settle() throws InterruptedException {
        StartSupport.settle();
    }

    @Test
    public void uploadsOnceAnHourHasPassedSinceTheLastSuccessAndStoresTheReceipt() throws Exception {
        settings.update(new KeyValue(LAST_SUCCESS, String.valueOf(minutesAgo(59))));
        // With 59 minutes since the last success, the job sends nothing; the following save only
        // stores the package locally, one row not yet uploaded.
        runJob();
        app.bulkDataUtil.save();
        StartSupport.await("the package stored", () -> count(false) == 1);
        assertEquals(0, server.postCount(account));

        long before = System.currentTimeMillis();
        settings.update(new KeyValue(LAST_SUCCESS, String.valueOf(minutesAgo(61))));
        // At 61 minutes the job posts the stored package, marks it uploaded and writes the receipt
        // and a new last-success time.
        runJob();
        StartSupport.await("the receipt", () -> settings.get(RECEIPT) != null);
        assertEquals(1, server.postCount(account));
        assertEquals(0, count(false));
        assertTrue(Long.parseLong(settings.get(LAST_SUCCESS).getValue()) >= before);
    }

    @Test
    public void aPackageTheServiceHasAlreadyCountsAsUploadedAndItsErrorIsRecorded() throws Exception {
        // No last-success time is set yet, and this first run uploads the record.
        runJob();
        StartSupport.await("the receipt", () -> settings.get(RECEIPT) != null);
        String posted;
        try (Realm realm = database.getRealm()) {
            posted = realm.where(BulkDataRealm.class).findFirst().getBulkPackage();
        }
        // Re-adds the already posted package JSON under a new UUID, so the next run sends a
        // package whose contents the service already has.
        new FollowModule().provideBulkDataPersistence(database, new FollowModule().provideGson(), new SystemClock())
                .addPackage(new RepoPackage(UUID.randomUUID(), posted));

        long before = System.currentTimeMillis();
        settings.update(new KeyValue(LAST_SUCCESS, String.valueOf(minutesAgo(61))));
        runJob();
        StartSupport.await("the second upload", () -> Long.parseLong(settings.get(LAST_SUCCESS).getValue()) >= before);
        // Both rows end up marked uploaded while the service still counts a single post, so the
        // duplicate was accepted as uploaded and not sent again as a new post.
        assertEquals(2, count(true));
        assertEquals(1, server.postCount(account));
        app.bulkDataUtil.save();
        // The duplicate's error is queued as a new record that has not been uploaded, found by its
        // text once the util saves.
        StartSupport.await("the error record", () -> stored("DuplicatePostSequence"));
    }

    /** Starts the scheduled job the way the system does and waits until it says it is done. */
    private void runJob() throws InterruptedException {
        BulkUploaderService service = Robolectric.buildService(BulkUploaderService.class).create().get();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 1995 is taken from the scheduler's pending jobs, so the job must already be
        // scheduled by the app's start. `onStartJob` returning true means the work continues in
        // the background until the service reports it finished.
        assertTrue(service.onStartJob(StartSupport.params(scheduler.getPendingJob(1995))));
        StartSupport.await("the job to finish", () -> Shadows.shadowOf(service).getIsJobFinished());
    }

    /**
     * Each query opens and closes its own Realm instance, so these reads see what the job's
     * threads have committed.
     */
    private int count(boolean uploaded) {
        try (Realm realm = database.getRealm()) {
            return realm.where(BulkDataRealm.class).equalTo("isUploaded", uploaded).findAll().size();
        }
    }

    /**
     * Looks only at rows not yet uploaded and matches the text anywhere in their package JSON.
     */
    private boolean stored(String text) {
        try (Realm realm = database.getRealm()) {
            for (BulkDataRealm row : realm.where(BulkDataRealm.class).equalTo("isUploaded", false).findAll()) {
                if (row.getBulkPackage().contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Epoch milliseconds the given number of minutes before now; for example, 61 gives now minus
     * 3,660,000.
     */
    private static long minutesAgo(int minutes) {
        return System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes);
    }
}
