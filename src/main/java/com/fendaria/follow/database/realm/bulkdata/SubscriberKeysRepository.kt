/*
 * Keeps a set of subscriber and session values in one SubscriberKeysRealm row and exposes them
 * through the ShareServiceRepository getters and setters. The constructor first runs
 * RealmInitializer so that the row exists, and every later call finds it with findFirst. Reads
 * open a Realm with use and copy the needed field out while it is still open. Writes go through
 * useInTransaction and change the row in place. Values sit in columns whose names differ from the
 * accessor names, so each getter must read the same column its setter writes.
 */
package com.fendaria.follow.database.realm.bulkdata

import app.maintenance.CleanupException
import com.fendaria.common.service.core.api.ShareServiceRepository
import com.fendaria.common.service.core.model.Credentials
import com.fendaria.common.service.core.model.PublicKeyIndex
import com.fendaria.follow.database.realm.RealmDatabase
import com.fendaria.follow.database.realm.SubscriberKeysRealm
import com.fendaria.follow.database.realm.useInTransaction
import io.realm.Realm

// Every storage failure, including a missing public key, is rethrown as CleanupException.
internal class SubscriberKeysRepository(private val realmDb: RealmDatabase) : ShareServiceRepository {

    /**
     * Each access calls getRealm() again, and the read methods close that instance with use, so an
     * instance kept in a field would already be closed after the first read.
     */
    private val realm: Realm
        get() = realmDb.getRealm()

    init {
        // Makes sure the single SubscriberKeysRealm row exists before it is read or updated.
        try {
            // A failure here comes out of the constructor as CleanupException, so the repository
            // is never built without this step having run.
            realm.useInTransaction(RealmInitializer)
        } catch (e: Throwable) {
            // Throwable is caught, so even Errors raised by storage reach callers as
            // CleanupException, the same as in every method below.
            throw CleanupException(e)
        }
    }

    override fun getExpireAt(): Long {
        try {
            // The expiry is stored in the subscriberId column, and 0L is returned when there is no
            // row or that column is null.
            return realm.use { realm -> realm.where(SubscriberKeysRealm::class.java).findFirst()?.subscriberId ?: 0L }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun getPublicKeyIndex(): PublicKeyIndex {
        try {
            // The locale column holds the enum name written by setPublicKeyIndex. A null value
            // throws IllegalStateException, and an unknown name makes valueOf throw
            // IllegalArgumentException; both are then wrapped as CleanupException.
            return realm.use { realm ->
                realm.where(SubscriberKeysRealm::class.java).findFirst()?.locale?.let { websiteId ->
                    PublicKeyIndex.valueOf(websiteId)
                } ?: throw IllegalStateException("Public key needs to be set")
            }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun setAppId(appId: String?) {
        try {
            // Writes into the email column, which getAppId reads. If the row is missing, findFirst
            // gives null and the write is skipped without error, as in every setter here.
            realm.useInTransaction { realm ->
                realm.where(SubscriberKeysRealm::class.java).findFirst()?.run {
                    email = appId
                }
            }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun getCountryCode(): String? {
        try {
            // The country code is kept in pushToken, not in the countryCode column, which
            // updateCredentials uses for the account name.
            return realm.use { realm -> realm.where(SubscriberKeysRealm::class.java).findFirst()?.pushToken }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun setCountryCode(countryCode: String?) {
        try {
            realm.useInTransaction { realm ->
                realm.where(SubscriberKeysRealm::class.java).findFirst()?.run {
                    pushToken = countryCode
                }
            }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun readCredentials(): Credentials? {
        try {
            // The fields are copied out inside use because the managed object can no longer be
            // read once the Realm is closed.
            return realm.use { realm ->
                realm.where(SubscriberKeysRealm::class.java).findFirst()?.let { subscriberKeysRealm ->
                    val accountId = subscriberKeysRealm.phoneNumber
                    val accountName = subscriberKeysRealm.countryCode
                    val password = subscriberKeysRealm.languageCode
                    // Null is returned only when the row is missing. If any one of the three
                    // columns is null, for example accountId set but password null, the result is
                    // Credentials("", "", "") rather than null.
                    when {
                        accountId != null && accountName != null && password != null -> Credentials(accountId, accountName, password)
                        else -> Credentials("", "", "")
                    }
                }
            }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun updateCredentials(credentials: Credentials?) {
        try {
            // The mapping is accountId to phoneNumber, accountName to countryCode and password to
            // languageCode. Passing null clears all three, so a later readCredentials returns the
            // empty-string Credentials.
            realm.useInTransaction { realm ->
                realm.where(SubscriberKeysRealm::class.java).findFirst()?.run {
                    phoneNumber = credentials?.accountId
                    countryCode = credentials?.accountName
                    languageCode = credentials?.password
                }
            }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun getHostName(): String? {
        try {
            // The host name is kept in clientId, the column setHostName writes.
            return realm.use { realm -> realm.where(SubscriberKeysRealm::class.java).findFirst()?.clientId }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun setHostName(hostName: String?) {
        try {
            realm.useInTransaction { realm ->
                realm.where(SubscriberKeysRealm::class.java).findFirst()?.run {
                    this.clientId = hostName
                }
            }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun getRequestId(): String? {
        try {
            // The request id is kept in appKey, the column updateRequestId writes.
            return realm.use { realm -> realm.where(SubscriberKeysRealm::class.java).findFirst()?.appKey }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun readUamAccountId(): String? {
        try {
            // The UAM account id is read from region, which updateUamAccountId sets.
            return realm.use { realm -> realm.where(SubscriberKeysRealm::class.java).findFirst()?.region }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun readUamAccessToken(): String? {
        try {
            // The UAM access token is read from deviceId, which updateUamAccessToken sets.
            return realm.use { realm -> realm.where(SubscriberKeysRealm::class.java).findFirst()?.deviceId }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun updateRequestId(requestId: String?) {
        try {
            realm.useInTransaction { realm ->
                realm.where(SubscriberKeysRealm::class.java).findFirst()?.run {
                    appKey = requestId
                }
            }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun getLanguageCode(): String? {
        try {
            // The language code is kept in timeZone, the column setLanguageCode writes.
            return realm.use { realm -> realm.where(SubscriberKeysRealm::class.java).findFirst()?.timeZone }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun setLanguageCode(languageCode: String?) {
        try {
            realm.useInTransaction { realm ->
                realm.where(SubscriberKeysRealm::class.java).findFirst()?.run {
                    timeZone = languageCode
                }
            }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun getAppId(): String? {
        try {
            return realm.use { realm -> realm.where(SubscriberKeysRealm::class.java).findFirst()?.email }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun updateDeviceKey(deviceKey: String?) {
        try {
            realm.useInTransaction { realm ->
                realm.where(SubscriberKeysRealm::class.java).findFirst()?.run {
                    // The device key is stored in sessionToken, which readDeviceKey reads back.
                    sessionToken = deviceKey
                }
            }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun readDeviceKey(): String? {
        try {
            return realm.use { realm -> realm.where(SubscriberKeysRealm::class.java).findFirst()?.sessionToken }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    @Throws(CleanupException::class)
    override fun updateUamAccessToken(uamAccessToken: String?) {
        try {
            realm.useInTransaction { realm ->
                realm.where(SubscriberKeysRealm::class.java).findFirst()?.run {
                    deviceId = uamAccessToken
                }
            }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun updateExpireAt(expireAt: Long) {
        try {
            realm.useInTransaction { realm ->
                realm.where(SubscriberKeysRealm::class.java).findFirst()?.run {
                    // The value is stored as is in subscriberId and is read back by getExpireAt.
                    subscriberId = expireAt
                }
            }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    @Throws(CleanupException::class)
    override fun updateUamAccountId(uamAccountId: String?) {
        try {
            realm.useInTransaction { realm ->
                realm.where(SubscriberKeysRealm::class.java).findFirst()?.run {
                    region = uamAccountId
                }
            }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    override fun setPublicKeyIndex(publicKeyIndex: PublicKeyIndex?) {
        try {
            realm.useInTransaction { realm ->
                realm.where(SubscriberKeysRealm::class.java).findFirst()?.run {
                    // The enum name is stored. Passing null clears the column, after which
                    // getPublicKeyIndex throws.
                    locale = publicKeyIndex?.name
                }
            }
        } catch (e: Throwable) {
            throw CleanupException(e)
        }
    }

    /**
     * No Realm instance is held between calls because realm is fetched on each access, so there is
     * nothing here to release.
     */
    override fun close() {}
}
