/*
 * Runs the pruning job that the app schedules under id 1337 against a started app's stores. The
 * test saves one active sharer with an eight-day-old and a one-day-old reading, and writes an
 * uploaded and a pending bulk-data row that are both eight days old. It starts the job with the
 * parameters of the pending job and waits for one prune event on the service's event bus. It then
 * expects the job finished without a reschedule, only the newer reading left, and only the pending
 * row kept, so age alone does not remove an unuploaded package.
 */
package com.fendaria.follow.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Context;

import com.fendaria.follow.database.realm.BulkDataRealm;
import com.fendaria.follow.database.realm.RealmDatabase;
import com.fendaria.follow.presentation.pruning.event.PruneSharerEvent;
import com.fendaria.follow.presentation.settings.SharerSettingsDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.follow.sharing.CgmReadingFollow;
import app.follow.sharing.Sharer;
import app.follow.sharing.SharerDescription;
import app.follow.sharing.SharingStatus;
import app.maintenance.DisplayRepository;
import glucose.model.CgmReading;
import glucose.model.EstimatedGlucose;
import glucose.model.GlucoseTrend;
import glucose.model.SensorEvent;
import io.reactivex.observers.TestObserver;
import io.realm.Realm;

/** The daily pruning job (1337). */
@RunWith(RobolectricTestRunner.class)
public class DatabasePruningServiceTest {
    /**
     * One day is 86,400,000 ms; 8 * DAY puts data past a week, while a single DAY keeps it inside.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    @Test
    public void dailyJobDropsWeekOldReadingsAndUploadedPackages() throws Exception {
        FollowApplication app = StartSupport.app();
        DisplayRepository sharers = app.repositoryProvider;
        UUID sharer = UUID.randomUUID();
        SharerDescription defaults = SharerSettingsDefaults.INSTANCE.getCurrentSharerDescription();
        // The sharer is saved as Active with the current default settings before any reading is
        // added for its id.
        sharers.saveSharer(new SharerDescription(new Sharer(sharer, "Sam", ""), defaults.getSettings(), SharingStatus.Active));
        long now = System.currentTimeMillis();
        sharers.addReadings(sharer, Arrays.asList(reading(now - 8 * DAY, 100), reading(now - DAY, 120)));
        // Try-with-resources closes the Realm instance; both rows are written in one transaction
        // before the service exists.
        try (Realm realm = new RealmDatabase(app).getRealm()) {
            realm.executeTransaction(r -> {
                r.copyToRealm(bulkPackage("uploaded", true, now - 8 * DAY));
                r.copyToRealm(bulkPackage("pending", false, now - 8 * DAY));
            });
        }

        // create() runs the service's onCreate, so its event bus is available before the observer
        // subscribes.
        DatabasePruningService service = Robolectric.buildService(DatabasePruningService.class).create().get();
        // The observer subscribes before onStartJob, so an event sent during the job cannot be
        // missed.
        TestObserver<PruneSharerEvent> events = new TestObserver<>();
        service.eventBusProvider.observe(events);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Under the JobService contract, true means work continues after return, so the assertions
        // wait for the prune event first.
        assertTrue(service.onStartJob(StartSupport.params(scheduler.getPendingJob(1337))));
        StartSupport.await("the prune event", () -> events.valueCount() == 1);

        assertEquals(new PruneSharerEvent(true), events.values().get(0));
        // The shadow records jobFinished; its flags show the job ended and asked for no
        // reschedule.
        assertTrue(Shadows.shadowOf(service).getIsJobFinished());
        assertFalse(Shadows.shadowOf(service).getIsRescheduleNeeded());
        // A limit of 10 is above the two readings stored, so any survivor is listed.
        List<CgmReadingFollow> left = sharers.getReadings(sharer, DisplayRepository.SortOrder.Ascending, 10);
        assertEquals(1, left.size());
        assertEquals(120, left.get(0).getCgmReading().getGlucose().getEgv());
        try (Realm realm = new RealmDatabase(app).getRealm()) {
            List<BulkDataRealm> rows = realm.where(BulkDataRealm.class).findAll();
            assertEquals(1, rows.size());
            assertEquals("pending", rows.get(0).getUuid());
        }
    }

    private static CgmReadingFollow reading(long time, int mgdl) {
        // Only the glucose value and time vary between readings; rate is NaN, trend Flat and state
        // InCalibration for both.
        EstimatedGlucose glucose = EstimatedGlucose.builder().setEgv(mgdl).setPredictedEgv(0).setRate(Double.NaN)
                .setTrend(GlucoseTrend.Flat).build();
        CgmReading reading = CgmReading.builder().setTimestamp(new Date(time)).setCgmReadingState(SensorEvent.InCalibration)
                .setGlucose(glucose).build();
        // The same time is used as the reading's timestamp and the follow record's date.
        return new CgmReadingFollow(reading, "TX", new Date(time));
    }

    private static BulkDataRealm bulkPackage(String uuid, boolean uploaded, long time) {
        BulkDataRealm row = new BulkDataRealm();
        row.setUuid(uuid);
        // The package body is an empty JSON object; only uuid, uploaded flag and timestamp differ
        // between the two rows.
        row.setBulkPackage("{}");
        row.setUploaded(uploaded);
        row.setTimeStamp(new Date(time));
        return row;
    }
}
