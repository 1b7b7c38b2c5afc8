/*
 * Opens a RealmDatabase on the test application and reaches its key/value settings through a
 * RealmKeyValueStore. Each test builds a fresh database and store in setUp. The tests cover
 * reopening the database, insert versus update, transactions from RealmTransactionProvider, and
 * pruning of bulk-data rows by BulkDataTimestampUpdater. Settings written while a provider
 * transaction is open persist only if that transaction commits.
 */
package com.fendaria.follow.database.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.follow.sharing.KeyValue;
import app.maintenance.CleanupException;
import app.maintenance.KeyedRepository;
import app.maintenance.Transaction;
import io.realm.Realm;

/** The app database: opening it, key/value settings and transactions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalStoreTest {
    private Context context;
    private RealmDatabase database;
    private KeyedRepository<String, KeyValue> settings;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        database = new RealmDatabase(context);
        settings = new RealmKeyValueStore(database);
    }

    @Test
    public void opensTheDatabaseWithOneSubscriberKeysRowAndReopensItWithTheSameKey() {
        settings.update(new KeyValue("kept", "yes"));
        // A second RealmDatabase on the same context still sees only one SubscriberKeysRealm row,
        // and it reads the value written through the first one.
        RealmDatabase reopened = new RealmDatabase(context);
        // try-with-resources closes this Realm instance once the count has been read.
        try (Realm realm = reopened.getRealm()) {
            assertEquals(1, realm.where(SubscriberKeysRealm.class).findAll().size());
        }
        assertEquals("yes", new RealmKeyValueStore(reopened).get("kept").getValue());
    }

    @Test
    public void insertsUpdatesReadsAndDeletesSettings() {
        settings.insert(new KeyValue("validity", "false"));
        // update replaces the value of a stored key. The next call shows it also creates a key
        // that is missing.
        settings.update(new KeyValue("validity", "true"));
        settings.update(new KeyValue("other", "1"));
        assertEquals(new KeyValue("validity", "true"), settings.get("validity"));
        settings.delete("validity");
        // After a delete, get returns null rather than throwing, and other keys are left as they
        // were.
        assertNull(settings.get("validity"));
        assertEquals("1", settings.get("other").getValue());
    }

    @Test
    public void insertRefusesAKeyAlreadyStored() {
        settings.insert(new KeyValue("once", "a"));
        try {
            // A second insert of a stored key throws CleanupException and leaves the first value
            // "a" in place.
            settings.insert(new KeyValue("once", "b"));
            fail("a second insert of the key was stored");
        } catch (Exception expected) {
            assertTrue(expected instanceof CleanupException);
        }
        assertEquals("a", settings.get("once").getValue());
    }

    @Test
    public void writesInsideATransactionJoinItAndPersistOnlyOnCommit() throws Exception {
        Transaction.TransactionProvider provider = new RealmTransactionProvider(database);
        // A settings update made while the transaction is open becomes part of it and persists
        // once commit is called.
        try (Transaction transaction = provider.beginTransaction()) {
            settings.update(new KeyValue("committed", "1"));
            transaction.commit();
        }
        // Closing this transaction without a commit drops both writes. "committed" stays "1" and
        // "dropped" never appears.
        try (Transaction transaction = provider.beginTransaction()) {
            settings.update(new KeyValue("committed", "2"));
            settings.update(new KeyValue("dropped", "1"));
        }
        assertEquals("1", settings.get("committed").getValue());
        assertNull(settings.get("dropped"));
    }

    @Test
    public void bulkDataPruningDeletesOnlyUploadedPackagesOlderThanSevenDays() {
        long now = System.currentTimeMillis();
        long day = 24 * 60 * 60 * 1000L;
        // The rows are written directly in one Realm transaction and that Realm is closed before
        // the updater opens its own.
        Realm realm = database.getRealm();
        realm.beginTransaction();
        store(realm, "old-uploaded", now - 8 * day, true);
        store(realm, "old-pending", now - 8 * day, false);
        store(realm, "new-uploaded", now - 6 * day, true);
        realm.commitTransaction();
        realm.close();

        // With the clock's current time, only the row that is both uploaded and older than seven
        // days (8 days) is removed. The pending 8-day row and the uploaded 6-day row stay.
        new BulkDataTimestampUpdater(database, new app.time2.SystemClock()).updateBulkDataTimestamp();

        try (Realm check = database.getRealm()) {
            StringBuilder left = new StringBuilder();
            for (BulkDataRealm row : check.where(BulkDataRealm.class).findAll()) {
                left.append(row.getUuid()).append(' ');
            }
            assertEquals("old-pending new-uploaded ", left.toString());
        }
    }

    private static void store(Realm realm, String uuid, long time, boolean uploaded) {
        BulkDataRealm row = new BulkDataRealm();
        row.setUuid(uuid);
        row.setBulkPackage("{}");
        row.setTimeStamp(new java.util.Date(time));
        row.setUploaded(uploaded);
        realm.copyToRealm(row);
    }
}
