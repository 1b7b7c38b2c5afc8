/*
 * Checks what the app sets up at start and during its life. A fresh start has a system clock, no
 * valid account, is not counted as reopened, and schedules daily pruning job 1337 and an hourly
 * upload job 1995 that needs any network and is persisted. A restart applies the saved day/night
 * mode to AppCompatDelegate's process-wide default, and queues a launch record that save() writes
 * to Realm. Only a complete memory trim queues a termination record. stored() scans every stored
 * package body for a piece of text.
 */
package com.fendaria.follow.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentCallbacks2;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.fendaria.follow.database.realm.BulkDataRealm;
import com.fendaria.follow.database.realm.RealmDatabase;
import com.fendaria.follow.presentation.PresentationHelpers;
import com.fendaria.follow.presentation.utils.DisplayMode;
import com.fendaria.follow.presentation.utils.bulkdata.BulkUploaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import app.time2.SystemClock;
import io.realm.Realm;

/** The app's start: its graph, its jobs, its night mode and its launch record. */
@RunWith(RobolectricTestRunner.class)
public class FollowApplicationTest extends StandInSupport {

    @Test
    public void startBuildsGraphAndSchedulesPruningAndUploadJobs() {
        FollowApplication app = StartSupport.app();
        assertTrue(app.getTimeSource() instanceof SystemClock);
        // No account is valid yet because this test never signs up.
        assertFalse(app.accountManager.isValid());
        assertFalse(app.isAppReOpened());
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo pruning = scheduler.getPendingJob(1337);
        assertEquals(DatabasePruningService.class.getName(), pruning.getService().getClassName());
        assertEquals(TimeUnit.DAYS.toMillis(1), pruning.getIntervalMillis());
        JobInfo upload = scheduler.getPendingJob(1995);
        assertEquals(BulkUploaderService.class.getName(), upload.getService().getClassName());
        assertEquals(TimeUnit.HOURS.toMillis(1), upload.getIntervalMillis());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, upload.getNetworkType());
        // A persisted job is kept by the platform across device reboots.
        assertTrue(upload.isPersisted());
    }

    @Test
    public void nextStartFollowsSavedNightModeAndQueuesLaunchRecord() throws Exception {
        StartSupport.forgetEarlierActivities();
        FollowApplication app = StartSupport.app();
        StartSupport.signUp(app);
        PresentationHelpers.saveDayNightMode(app, DisplayMode.Night);
        // The night mode is process-wide, so it is read from AppCompatDelegate after the restart,
        // not from an activity.
        FollowApplication next = StartSupport.restart(app);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // The launch record is only queued until save() runs; the write is asynchronous, hence the
        // await.
        next.bulkDataUtil.save();
        // The first app's context is used for reading because both app instances open the same
        // Realm database.
        StartSupport.await("the launch record", () -> stored(app, "App Launched"));

        PresentationHelpers.saveDayNightMode(app, DisplayMode.Day);
        StartSupport.restart(app);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void onlyCompleteMemoryTrimRecordsTermination() throws Exception {
        FollowApplication app = StartSupport.app();
        StartSupport.signUp(app);
        // RUNNING_LOW is below COMPLETE; the device record saved next shows that save() worked, so
        // the missing termination record is meaningful.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        app.bulkDataUtil.addDeviceInfoRecord();
        app.bulkDataUtil.save();
        StartSupport.await("the device record", () -> stored(app, "Device Info"));
        assertFalse(stored(app, "App Will Be Terminated"));
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        app.bulkDataUtil.save();
        StartSupport.await("the termination record", () -> stored(app, "App Will Be Terminated"));
    }

    /** Whether a bulk-data package stored on the device holds this text. */
    private static boolean stored(Context context, String text) {
        // Try-with-resources closes the Realm instance even when the loop returns early.
        try (Realm realm = new RealmDatabase(context).getRealm()) {
            for (BulkDataRealm row : realm.where(BulkDataRealm.class).findAll()) {
                // A plain substring search over each package's stored JSON body.
                if (row.getBulkPackage().contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
