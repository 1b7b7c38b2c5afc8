/*
 * Builds a `BulkDataUtil` by hand from the app's own module providers on one Realm database, for
 * an account signed up against the base class's `server`. Records pass through `add` and `save`
 * into the bulk-data persistence, where the tests read the queued packages back as JSON. The
 * executors run every task on the calling thread, so each call has finished by the time its
 * assertions run. The tests cover the account-validity gate on queuing, a settings record for each
 * saved sharer, a single retry on a failing store, and the time recorded when an upload cannot
 * start.
 */
package com.fendaria.follow.presentation.utils.bulkdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.fendaria.bulk.core.models.internal.UserActivityRecord;
import com.fendaria.bulk.internal.model.BulkDataPackage;
import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.follow.database.realm.RealmDatabase;
import com.fendaria.follow.database.realm.bulkdata.BulkDataPersistence;
import com.fendaria.follow.database.realm.sharer.SharerRealmStore;
import com.fendaria.follow.mobile.BulkDataUploaderTest;
import com.fendaria.follow.mobile.StandInSupport;
import com.fendaria.follow.mobile.injection.AppModule;
import com.fendaria.follow.mobile.injection.FollowModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import app.follow.sharing.AlarmSound;
import app.follow.sharing.KeyValue;
import app.follow.sharing.Sharer;
import app.follow.sharing.SharerDescription;
import app.follow.sharing.SharerSettings;
import app.follow.sharing.SharingStatus;
import app.maintenance.KeyedRepository;
import app.sdk.AppExecutors;
import app.sensor.json.SessionJson;
import app.share.upload.BulkUploader;
import app.sharer.AccountStatus;
import app.time2.SystemClock;
import bulk.data.model.BulkDataRecord;
import glucose.model.GlucoseUnit;

/** The app's bulk-data facade: which records are queued, and an upload that cannot start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BulkDataUtilTest extends StandInSupport {
    /**
     * Settings key under which the util keeps the time of its last upload attempt, in epoch
     * milliseconds.
     */
    private static final String LAST_SUCCESS = "BulkDataSuccessfullyUpdated";
    /**
     * All three executors run the task inline, so add, save and upload calls finish before the
     * test's next line.
     */
    private static final AppExecutors DIRECT = new AppExecutors(Runnable::run, Runnable::run, Runnable::run);
    private ShareServiceRepository keys;
    private KeyedRepository<String, KeyValue> settings;
    private BulkDataPersistence persistence;
    private SharerRealmStore sharers;
    private BulkDataUtil util;
    private UUID account;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FollowModule module = new FollowModule();
        RealmDatabase database = module.provideRealmDatabase(context);
        keys = module.provideShareRepository(database);
        account = BulkDataUploaderTest.signUp(server, keys, context);
        settings = module.provideKeyedRepository(database);
        persistence = module.provideBulkDataPersistence(database, module.provideGson(), new SystemClock());
        sharers = new SharerRealmStore(database, DIRECT);
        // The bulk-data service uses the same persistence as both its package store and its record
        // store, so what it saves is what `stored()` reads back.
        util = util(new AppModule().provideBulkDataService(persistence, module.provideShareServiceClient(context, keys), persistence));
        // Records are queued only while this key holds "true", so every test starts with a valid
        // account.
        settings.update(new KeyValue("validity", "true"));
    }

    /**
     * Shares one setup between the real uploader and the failing one built in the retry test.
     */
    private BulkDataUtil util(BulkUploader uploader) {
        Context context = RuntimeEnvironment.getApplication();
        FollowModule module = new FollowModule();
        return new BulkDataUtil(uploader, DIRECT, new AccountStatus(keys, settings), context,
                module.provideAppConfig(context, module.provideShareServerConfig(context)), new SystemClock(), settings, persistence, sharers);
    }

    @After
    public void tearDown() {
        // Closes the sharer store's Realm handle opened in `setUp`.
        sharers.close();
    }

    @Test
    public void recordsAreQueuedOnlyWhileTheAccountIsValid() throws Exception {
        // With the key deleted, the added record never reaches the persistence, so no package is
        // pending. Once it is restored, the next record is saved as a one-record package.
        settings.delete("validity");
        util.add(activity());
        util.save();
        assertTrue(persistence.getPendingUuids().isEmpty());

        settings.update(new KeyValue("validity", "true"));
        util.add(activity());
        util.save();
        assertEquals(1, stored().get(0).getTotalSizeOfRecords());
    }

    @Test
    public void theNotificationSettingsOfEverySharerAreQueued() throws Exception {
        SharerSettings alerts = new SharerSettings(true, true, true, true, 200, 30, 120, AlarmSound.High, 80, 15, 60,
                AlarmSound.Low, 55, AlarmSound.UrgentLow, 30, AlarmSound.NoData, true,
                GlucoseUnit.MilligramsPerDeciliter, 400, 40);
        for (String name : new String[]{"Amy", "Sam"}) {
            // Two sharers with the same settings each get their own record, so the one package
            // holds 2 records and its JSON names both.
            sharers.saveSharer(new SharerDescription(new Sharer(UUID.randomUUID(), name, null), alerts, SharingStatus.Active));
        }
        util.addAllNotificationSettingsRecord();
        util.save();
        BulkDataPackage queued = stored().get(0);
        assertEquals(2, queued.getTotalSizeOfRecords());
        String json = SessionJson.instance.toJson(queued);
        assertTrue(json.contains("Amy") && json.contains("Sam"));
    }

    @Test
    public void aStoreThatKeepsFailingIsTriedOnceMore() {
        // `tries[0]` counts `addRecords` calls and `tries[1]` counts `flush` calls; each override
        // fails on every call.
        int[] tries = {0, 0};
        BulkDataUtil failing = util(new BulkUploader("Phone42", "", persistence,
                new FollowModule().provideShareServiceClient(RuntimeEnvironment.getApplication(), keys), true, 0) {
            @Override
            public <T extends BulkDataRecord> void addRecords(List<? extends T> list) {
                tries[0]++;
                throw new IllegalStateException("the store is unavailable");
            }

            @Override
            public void flush() {
                tries[1]++;
                throw new IllegalStateException("the store is unavailable");
            }
        });
        failing.add(activity());
        failing.save();
        // Both steps ran twice, so one failed save is tried exactly once more. The failure does
        // not escape `save()`, since the test reaches this assertion.
        assertArrayEquals(new int[]{2, 2}, tries);
    }

    @Test
    public void anUploadThatCannotStartIsTriedAgainOnlyAfterTheInterval() {
        // Clearing the stored credentials leaves the upload unable to start.
        keys.updateCredentials(null);
        long before = System.currentTimeMillis();
        util.checkAndUploadBulkData();
        // Even though nothing was sent, the last-attempt time is written as at least the time
        // before the call, so the next attempt waits for the interval.
        assertTrue(Long.parseLong(settings.get(LAST_SUCCESS).getValue()) >= before);
    }

    /**
     * Decodes every pending package from its stored JSON.
     */
    private List<BulkDataPackage> stored() throws Exception {
        List<BulkDataPackage> packages = new ArrayList<>();
        for (UUID uuid : persistence.getPendingUuids()) {
            packages.add(SessionJson.instance.fromJson(persistence.findByUuid(uuid).getPkg(), BulkDataPackage.class));
        }
        return packages;
    }

    /**
     * One throwaway user-activity record; its contents play no part in any assertion.
     */
    private static UserActivityRecord activity() {
        return new UserActivityRecord("1.0", new Date(), "Event", "{}", "Test");
    }
}
