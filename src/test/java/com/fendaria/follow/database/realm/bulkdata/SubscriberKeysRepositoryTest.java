/*
 * Writes every field of the subscriber keys through one SubscriberKeysRepository and reads them
 * back through a second repository on a new RealmDatabase. This shows the values come from the
 * stored row and not from the first object. A second test covers values that were never set or
 * were cleared: credentials, the expiry time and the public key index.
 */
package com.fendaria.follow.database.realm.bulkdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.fendaria.common.service.core.api.ShareServiceRepository;
import com.fendaria.common.service.core.model.Credentials;
import com.fendaria.common.service.core.model.PublicKeyIndex;
import com.fendaria.follow.database.realm.RealmDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.maintenance.CleanupException;

/** The single subscriber-keys row: app id, host, credentials, device key and expiry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriberKeysRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void writesTheSubscriberKeysAndReadsThemBackAfterReopening() {
        ShareServiceRepository keys = new SubscriberKeysRepository(new RealmDatabase(context));
        // Credentials take an id, a user name and a password, in the order the second test names
        // them.
        Credentials credentials = new Credentials("3f2a1c5e-0000-4000-8000-000000000001", "sam", "secret");
        keys.setAppId("app-id");
        keys.setHostName("http://127.0.0.1:8080");
        keys.updateCredentials(credentials);
        keys.updateDeviceKey("device-key");
        keys.updateExpireAt(1234567L);
        keys.setPublicKeyIndex(PublicKeyIndex.Development);
        keys.setCountryCode("US");
        keys.setLanguageCode("en");

        // A new repository over a new RealmDatabase instance can only return these values by
        // reading the stored row.
        ShareServiceRepository reopened = new SubscriberKeysRepository(new RealmDatabase(context));
        assertEquals("app-id", reopened.getAppId());
        assertEquals("http://127.0.0.1:8080", reopened.getHostName());
        // Credentials are compared by value, so all three fields must come back unchanged.
        assertEquals(credentials, reopened.readCredentials());
        assertEquals("device-key", reopened.readDeviceKey());
        assertEquals(1234567L, reopened.getExpireAt());
        assertEquals(PublicKeyIndex.Development, reopened.getPublicKeyIndex());
        assertEquals("US", reopened.getCountryCode());
        assertEquals("en", reopened.getLanguageCode());
    }

    @Test
    public void unsetKeysReadAsEmptyCredentialsAndAMissingPublicKey() {
        ShareServiceRepository keys = new SubscriberKeysRepository(new RealmDatabase(context));
        keys.updateCredentials(new Credentials("id", "name", "password"));
        // Updating with null clears the stored credentials. Reading them afterwards gives a
        // Credentials whose three fields are all empty, not null.
        keys.updateCredentials(null);
        assertEquals(new Credentials("", "", ""), keys.readCredentials());
        // An expiry time that was never set reads as 0.
        assertEquals(0L, keys.getExpireAt());
        try {
            // Unlike the other fields, a public key index that was never set has no default;
            // reading it throws CleanupException.
            keys.getPublicKeyIndex();
            fail("an unset public key index was read");
        } catch (Exception expected) {
            assertTrue(expected instanceof CleanupException);
        }
    }
}
