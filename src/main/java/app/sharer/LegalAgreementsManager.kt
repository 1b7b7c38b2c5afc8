/*
 * Handles legal-agreement acceptance and a few related stored flags. Remote checks go through the
 * legal services, using the stored access token or, when that is blank, a token fetched with the
 * stored account ID and password. Local flags (user accepted, last app version, legal test) are
 * kept as string key-value pairs. Every store access casts the repository to RealmKeyValueStore,
 * so any other implementation throws ClassCastException.
 */
package app.sharer

import androidx.annotation.WorkerThread
import app.follow.sharing.KeyValue
import app.maintenance.KeyedRepository
import com.fendaria.WebAPI.exceptions.UnknownException
import com.fendaria.WebAPI.legal.FendariaLegalServices
import com.fendaria.WebAPI.legal.FendariaWebsiteAPI
import com.fendaria.common.service.core.api.ShareServiceRepository
import com.fendaria.follow.database.realm.RealmKeyValueStore
import javax.inject.Inject

class LegalAgreementsManager @Inject constructor(
    private val shareService: ShareServiceRepository,
    private val legalServices: FendariaLegalServices,
    private val keyValueStore: KeyedRepository<String, KeyValue>
) {
    /**
     * Keys under which the flags are kept as strings; booleans are stored as "true" or "false" and
     * read back with toBoolean.
     */
    private val acceptedKey = "UserAccepted"
    private val appVersionKey = "LastKnownAppVersion"
    private val legalTestKey = "LegalTest"
    fun getLastKnownAppVersion() = (keyValueStore as RealmKeyValueStore).get(appVersionKey)?.value ?: ""

    fun setLegalTestEnabled(enabled: Boolean) = (keyValueStore as RealmKeyValueStore).update(KeyValue(legalTestKey, enabled.toString()))

    fun isLegalTestEnabled() = (keyValueStore as RealmKeyValueStore).get(legalTestKey)?.value?.toBoolean() ?: false


    @WorkerThread
    fun acceptLegalAgreementsImplicitly() {
        // Prefers the stored access token; a new one is fetched only when that token is null or
        // blank.
        var accessToken = shareService.readUamAccessToken()

        if (accessToken.isNullOrBlank()) {
            val credentials = shareService.readCredentials()
            // Without a valid account ID there is nothing to exchange for a token, so this throws
            // instead of calling the service.
            if (!SharerMapper.hasValidAccountId(credentials)) {
                throw IllegalStateException("Credentials should not be null. Have you called FollowSubscriberService.start()?")
            }

            val response = legalServices.getAccessToken(credentials!!.accountId,credentials.password)
            accessToken = response.accessToken
        }

        legalServices.implicitlyAcceptLegalAgreements(accessToken)
    }

    /**
     * A missing key counts as not accepted: an absent entry gives true, "true" gives false, and
     * "false" or any other text gives true because toBoolean yields false.
     */
    fun isUserAcceptanceRequired() = ((keyValueStore as RealmKeyValueStore).get(acceptedKey)?.value?.toBoolean())?.not() ?: true


    @WorkerThread
    fun hasPendingLegalAgreements(): Boolean {
        var accessToken = shareService.readUamAccessToken()

        if (accessToken.isNullOrBlank()) {
            val credentials = shareService.readCredentials()
            if (!SharerMapper.hasValidAccountId(credentials)) {
                throw IllegalStateException("Credentials should not be null. Have you called FollowSubscriberService.start()?")
            }

            val response = legalServices.getAccessToken(credentials!!.accountId, credentials.password)

            // Without a token response the check cannot be made, and it reports no pending
            // agreements rather than failing.
            if(response ==null) {
                return false
            }

            accessToken = response.accessToken
        }

        return !legalServices.areLegalAgreementsAccepted(accessToken)
    }

    fun markUserAccepted() {
        // Updates the entry when it is present and inserts it only when the key is absent.
        if ((keyValueStore as RealmKeyValueStore).get(acceptedKey) != null) {
            (keyValueStore as RealmKeyValueStore).update(
                KeyValue(
                    acceptedKey,
                    true.toString()
                )
            )
        } else {
            (keyValueStore as RealmKeyValueStore).insert(
                KeyValue(
                    acceptedKey,
                    true.toString()
                )
            )
        }
    }

    fun saveAppVersion(appVersion: String) {
        (keyValueStore as RealmKeyValueStore).insert(KeyValue(appVersionKey, appVersion))
    }

    @WorkerThread
    @Throws(UnknownException::class)
    fun getLegalPopupStrings(): FendariaWebsiteAPI.LegalPopupStrings = legalServices.readLegalPopupStrings()

    @WorkerThread
    fun getLegalWebviewUrl(refresh: Boolean): String? {
        // On refresh, the share service's current country code is pushed to the legal services
        // before the URL is requested.
        if (refresh) {
            legalServices.setCountryCode(shareService.countryCode)
        }

        var accessToken = shareService.readUamAccessToken()
        if (accessToken.isNullOrBlank()) {

            val credentials = shareService.readCredentials()

            if (!SharerMapper.hasValidAccountId(credentials)) {
                throw IllegalStateException("Credentials should not be null.  Have you called FollowSubscriberService.start()?")
            }

            // Here a missing token response ends the call with null instead of a URL.
            val response = legalServices.getAccessToken(credentials!!.accountId, credentials.password) ?: return null

            accessToken = response.accessToken
        }

        return legalServices.getHybridOAuthLegalWebviewURL(true, accessToken)
    }
}
