/*
 * Drives SharerRealmStore over a RealmDatabase. Each of its AppExecutors runs tasks straight away
 * on the calling thread, so every store call is finished before the next assertion. The helpers
 * save a sharer under a random id and build readings at a number of minutes from a fixed now, each
 * with a sync time one second later. The tests cover listing, renaming and deleting sharers with
 * their readings, sorting and limiting readings, pruning by date, updates to settings, image and
 * status, and how an unknown id is handled.
 */
package com.fendaria.follow.database.realm.sharer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.fendaria.follow.database.realm.CgmReadingRealm;
import com.fendaria.follow.database.realm.RealmDatabase;

import org.junit.After;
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

import app.follow.sharing.AlarmSound;
import app.follow.sharing.CgmReadingFollow;
import app.follow.sharing.Sharer;
import app.follow.sharing.SharerDescription;
import app.follow.sharing.SharerDetails;
import app.follow.sharing.SharerSettings;
import app.follow.sharing.SharingStatus;
import app.maintenance.CleanupException;
import app.maintenance.DisplayRepository.SortOrder;
import app.sdk.AppExecutors;
import glucose.model.CgmReading;
import glucose.model.EstimatedGlucose;
import glucose.model.GlucoseTrend;
import glucose.model.GlucoseUnit;
import glucose.model.SensorEvent;
import io.realm.Realm;

/** Sharers and their readings in the app database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharerRealmStoreTest {
    private static final long MINUTE = 60_000L;
    /**
     * Fixed once per test instance, so all readings in a test are offsets from the same base time.
     */
    private final long now = System.currentTimeMillis();
    private RealmDatabase database;
    private SharerRealmStore store;

    @Before
    public void setUp() {
        database = new RealmDatabase(RuntimeEnvironment.getApplication());
        // Runnable::run for all three executors makes the store's work synchronous.
        store = new SharerRealmStore(database, new AppExecutors(Runnable::run, Runnable::run, Runnable::run));
    }

    @After
    public void tearDown() {
        // Each test's store is closed after it runs.
        store.close();
    }

    @Test
    public void savesListsGetsRenamesAndDeletesASharerWithItsReadings() throws Exception {
        UUID zed = save("Zed");
        UUID amy = save("Amy");
        List<CgmReadingFollow> readings = Arrays.asList(reading(-10, 120), reading(-5, 125));
        store.addReadings(amy, readings);

        // Ids come back ordered by name, not by save order: Amy before Zed, although Zed was saved
        // first.
        assertEquals(Arrays.asList(amy, zed), store.getSharerIds());
        SharerDetails details = store.getSharer(amy);
        assertEquals("Amy", details.getSharer().getName());
        assertEquals(settings(), details.getSharerDescription().getSettings());
        // The readings in the details are newest first: the reading at -5 minutes comes before the
        // one at -10.
        assertEquals(Arrays.asList(readings.get(1), readings.get(0)), details.getCgmReadingsFollow());

        store.renameSharer(amy, "Zoe");
        // The rename is stored and the list order follows it: Zoe now comes after Zed.
        assertEquals(Arrays.asList("Zed", "Zoe"), names());

        store.deleteSharer(amy);
        assertNull(store.getSharer(amy));
        assertEquals(Collections.singletonList(zed), store.getSharerIds());
        try (Realm realm = database.getRealm()) {
            // Zed never had readings, so a count of zero shows that deleting Amy also removed her
            // two CgmReadingRealm rows.
            assertEquals(0, realm.where(CgmReadingRealm.class).findAll().size());
        }
    }

    @Test
    public void readingsComeSortedBySyncTimeAndLimited() throws Exception {
        UUID id = save("Sam");
        CgmReadingFollow first = reading(-15, 100);
        CgmReadingFollow second = reading(-10, 110);
        CgmReadingFollow third = reading(-5, 120);
        // The readings are added out of order to show that the store sorts them.
        store.addReadings(id, Arrays.asList(second, third, first));

        // Sorted by sync time, newest first, and cut to 2: the readings at -5 and -10 minutes.
        assertEquals(Arrays.asList(third, second), store.getReadings(id, SortOrder.Descending, 2));
        // A limit of 0 returns every reading.
        assertEquals(Arrays.asList(first, second, third), store.getReadings(id, SortOrder.Ascending, 0));
        // A limit of 5 is more than the three stored readings, so all three come back.
        assertEquals(Arrays.asList(first, second, third), store.getReadings(id, SortOrder.Ascending, 5));
    }

    @Test
    public void deletesReadingsOlderThanADate() throws Exception {
        UUID id = save("Sam");
        CgmReadingFollow kept = reading(-60, 140);
        store.addReadings(id, Arrays.asList(reading(-180, 100), reading(-120, 120), kept));

        // The cutoff is 90 minutes ago. The readings at -180 and -120 minutes are deleted and the
        // one at -60 is kept.
        store.deleteReadingsBefore(id, new Date(now - 90 * MINUTE));
        // Pruning for an id that was never saved does not throw.
        store.deleteReadingsBefore(UUID.randomUUID(), new Date(now));

        assertEquals(Collections.singletonList(kept), store.getReadings(id, SortOrder.Ascending, 0));
    }

    @Test
    public void statusSettingsAndImageAreWrittenToTheStoredSharer() throws Exception {
        UUID id = save("Sam");
        SharerSettings changed = new SharerSettings(false, true, false, true, 250, 15, 60, AlarmSound.Siren1,
                70, 0, 30, AlarmSound.Beep, 55, AlarmSound.UrgentLow, 20, AlarmSound.NoData, false,
                GlucoseUnit.MilliMolPerLiter, 300, 50);
        store.updateSettings(id, changed);
        store.setImagePath(id, "/pictures/sam.png");
        // The trend permission follows the second argument here: after 0 the info reports FALSE,
        // and after -3 it reports TRUE.
        store.updateStatus(id, SharingStatus.Disconnected, 0);

        SharerDescription description = store.getSharerDescriptions().get(0);
        assertEquals(changed, description.getSettings());
        assertEquals("/pictures/sam.png", description.getSharer().getImagePath());
        assertEquals(SharingStatus.Disconnected, description.getStatus());
        assertEquals(Boolean.FALSE, store.getSharerInfos().get(0).getTrendPermission());
        store.updateStatus(id, SharingStatus.Active, -3);
        assertEquals(Boolean.TRUE, store.getSharerInfos().get(0).getTrendPermission());
    }

    @Test
    public void anUnknownSharerFailsWritesAndReadsAsNothing() {
        UUID unknown = UUID.randomUUID();
        List<Write> writes = Arrays.asList(
                () -> store.addReadings(unknown, Collections.singletonList(reading(0, 100))),
                () -> store.renameSharer(unknown, "Nobody"),
                () -> store.updateSettings(unknown, settings()),
                () -> store.setImagePath(unknown, "x.png"),
                () -> store.updateStatus(unknown, SharingStatus.Active, 1));
        // Each write to the unknown id must fail with CleanupException. A write that returns
        // normally fails the test.
        for (Write write : writes) {
            try {
                write.run();
                fail("a write to an unknown sharer succeeded");
            } catch (Exception expected) {
                assertTrue(expected instanceof CleanupException);
            }
        }
        // Reads of the same unknown id do not throw; they give null, an empty list, or leave the
        // id out.
        assertNull(store.getSharer(unknown));
        assertTrue(store.getReadings(unknown, SortOrder.Ascending, 0).isEmpty());
        assertFalse(store.getSharerIds().contains(unknown));
    }

    /**
     * Unlike Runnable, this interface lets the lambdas above throw checked exceptions, so the
     * calls that fail can be collected in one list.
     */
    private interface Write {
        void run() throws Exception;
    }

    private UUID save(String name) {
        UUID id = UUID.randomUUID();
        // Every sharer starts with the same settings, no image path and Active status.
        store.saveSharer(new SharerDescription(new Sharer(id, name, null), settings(), SharingStatus.Active));
        return id;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (SharerDescription description : store.getSharerDescriptions()) {
            names.add(description.getSharer().getName());
        }
        return names;
    }

    private static SharerSettings settings() {
        return new SharerSettings(true, true, true, false, 200, 30, 120, AlarmSound.High, 80, 15, 60,
                AlarmSound.Low, 55, AlarmSound.UrgentLow, 30, AlarmSound.NoData, true,
                GlucoseUnit.MilligramsPerDeciliter, 400, 40);
    }

    /**
     * The glucose value is mgdl, with a predicted value of mgdl + 5. The sync time is the reading
     * time plus 1000 ms, so sorting by sync time keeps the same order as the reading times.
     */
    private CgmReadingFollow reading(int minutes, int mgdl) {
        Date time = new Date(now + minutes * MINUTE);
        EstimatedGlucose glucose = EstimatedGlucose.builder().setEgv(mgdl).setPredictedEgv(mgdl + 5)
                .setRate(1.5).setTrend(GlucoseTrend.RisingSlowly).build();
        CgmReading reading = CgmReading.builder().setTimestamp(time).setCgmReadingState(SensorEvent.NoReading)
                .setGlucose(glucose).build();
        return new CgmReadingFollow(reading, "TX" + mgdl, new Date(time.getTime() + 1000));
    }
}
