/*
 * Saves two sharers with three readings each into a Realm store, runs the cleaner once, and checks
 * that each sharer keeps only the reading from six days ago. The readings sit 192, 169 and 144
 * hours back against a seven-day (168-hour) cut, so the two oldest go. The hour of margin on the
 * middle reading keeps the outcome stable, although `now` is taken before the cleaner reads its
 * own clock.
 */
package app.maintenance;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fendaria.follow.database.realm.RealmDatabase;
import com.fendaria.follow.database.realm.RealmTransactionProvider;
import com.fendaria.follow.database.realm.sharer.SharerRealmStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.follow.sharing.AlarmSound;
import app.follow.sharing.CgmReadingFollow;
import app.follow.sharing.Sharer;
import app.follow.sharing.SharerDescription;
import app.follow.sharing.SharerSettings;
import app.follow.sharing.SharingStatus;
import app.sdk.AppExecutors;
import app.time2.SystemClock;
import glucose.model.CgmReading;
import glucose.model.GlucoseUnit;
import glucose.model.SensorEvent;

/** The pruning rule: readings older than seven days go, for every sharer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataCleanerTest {
    /**
     * Fixed when the test object is built, so every reading and the rebuilt expected reading share
     * one base time and compare equal.
     */
    private final long now = System.currentTimeMillis();

    @Test
    public void deletesReadingsOlderThanSevenDaysForEverySharer() throws Exception {
        RealmDatabase database = new RealmDatabase(RuntimeEnvironment.getApplication());
        // Running every executor inline makes store writes finish before the next line, so no
        // waiting is needed.
        SharerRealmStore store = new SharerRealmStore(database, new AppExecutors(Runnable::run, Runnable::run, Runnable::run));
        // These settings are needed only to save a sharer; their values play no part in the
        // pruning.
        SharerSettings settings = new SharerSettings(true, true, true, true, 200, 30, 120, AlarmSound.High, 80, 15, 60,
                AlarmSound.Low, 55, AlarmSound.UrgentLow, 30, AlarmSound.NoData, true,
                GlucoseUnit.MilligramsPerDeciliter, 400, 40);
        UUID[] ids = {UUID.randomUUID(), UUID.randomUUID()};
        for (UUID id : ids) {
            store.saveSharer(new SharerDescription(new Sharer(id, id.toString(), null), settings, SharingStatus.Active));
            store.addReadings(id, Arrays.asList(reading(8 * 24), reading(7 * 24 + 1), reading(6 * 24)));
        }

        new DataCleaner(new SystemClock(), new RealmTransactionProvider(database), store).cleanOldData();

        for (UUID id : ids) {
            // Compares against a freshly built reading, so this depends on CgmReadingFollow
            // comparing equal by value.
            assertEquals(Collections.singletonList(reading(6 * 24)), store.getReadings(id, DisplayRepository.SortOrder.Ascending, 0));
        }
        store.close();
    }

    private CgmReadingFollow reading(int hoursAgo) {
        Date time = new Date(now - TimeUnit.HOURS.toMillis(hoursAgo));
        CgmReading reading = CgmReading.builder().setTimestamp(time).setCgmReadingState(SensorEvent.NoReading).build();
        return new CgmReadingFollow(reading, "TX", time);
    }
}
