/*
 * Manages the subscriber account: it repairs stored credentials, registers the device with the
 * subscriber service and keeps the chosen country in sync. refreshCredentials may rebuild
 * Credentials from key-value entries and then always goes on to syncCountry. syncCountry may go on
 * to updateCountryCode, and the same listener is passed to each step. The "validity" entry written
 * here is what AccountStatus.isValid reads.
 */
package app.sharer

import androidx.annotation.WorkerThread
import app.follow.sharing.KeyValue
import app.maintenance.KeyedRepository
import app.sdk.CallResult
import app.sdk.callSdk
import com.fendaria.common.service.core.api.ShareServiceRepository
import com.fendaria.common.service.core.model.Credentials
import com.fendaria.common.service.core.model.SupportedCountry
import com.fendaria.follow.core.api.FollowSubscriberService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class AccountManager @Inject constructor (
    private val appConfig: AppConfig,
    private val shareServiceRepository: ShareServiceRepository,
    private val subscriberService : FollowSubscriberService,
    private val keyValueRepository: KeyedRepository<String, KeyValue>,
    private val notifications: NotificationManager2,
    private val analyticsProvider: AnalyticsLogger,
    private val accountStatus: AccountStatus
) {

    /**
     * Store key for the flag that updateCountryCode sets and isCountryUpdated reads.
     */
    private val countryUpdatedKey: String = "UserCountryUpdated"

    open fun getAccountName() : String {
        return accountStatus.getAccountName();
    }

    @WorkerThread
    open fun refreshCredentials(listener: (CallResult) -> Unit) {
        // Account data kept in the KeyValue realm is not part of the API Credentials,
        //  so it is combined into the Credentials object if present in the KeyValue realm.
        val credentials = shareServiceRepository.readCredentials()
        // Repair runs only when AccountStatus reports the account invalid, either because the
        // validity entry is not "true" or because the credentials lack a valid account id.
        if (!isValid()) {
            val accountId =  keyValueRepository.get("accountId")?.value
            val accountName = keyValueRepository.get("accountName")?.value
            val password =  keyValueRepository.get("password")?.value
            // A non-empty saved name wins, and credentials are rebuilt from the three stored
            // values even when the id or password is null.
            if (accountName != null && accountName != "")
                shareServiceRepository.updateCredentials(Credentials(accountId,accountName,password))
            else if (!SharerMapper.hasValidAccountId(credentials))
                shareServiceRepository.updateCredentials(Credentials())
        }
        syncCountry(listener)
    }

    open fun isValid(): Boolean {
        return accountStatus.isValid()
    }

    @WorkerThread
    open fun syncCountry(listener: (CallResult) -> Unit) {
        // Locks on this manager so that two syncs do not read the saved country and token and
        // start the call at the same time.
        synchronized(this) {
            val selectedCountry =  keyValueRepository.get("selectedCountry")?.value
            val deviceToken = notifications.getDeviceToken()
            callSdk<String>(listener, analyticsProvider) { response ->
                subscriberService.start(deviceToken, appConfig.softwareNumber, response)
            }.setCallback {
                // Written in the start call's callback, so isValid stays false until a sync has
                // got that far.
                keyValueRepository.update(KeyValue("validity", "true"))
                // A missing or empty saved country reports success at once. Otherwise
                // updateCountryCode sends the single Success after the country is stored.
                if (selectedCountry != null && !selectedCountry.isEmpty())
                    updateCountryCode(selectedCountry,listener)
                else
                    listener(CallResult.Success<Unit>())
            }
        }
    }
    open fun fetchSupportedCountries(listener: (CallResult) -> Unit) {
        callSdk<List<SupportedCountry>>(listener, analyticsProvider) { response ->
            subscriberService.readSupportedCountries(shareServiceRepository.getLanguageCode(), response)
        }
    }

    open fun isCountryUpdated(): Boolean {
        // A missing key or value gives false, and toBoolean treats any text other than "true" in
        // any letter case as false.
        return keyValueRepository.get(countryUpdatedKey)?.value?.toBoolean()?:false
    }

    open fun updateCountryCode(countryCode: String, listener: ((CallResult) -> Unit)) {
        val r = callSdk<String>(listener, analyticsProvider) { response ->
            subscriberService.updateCountryCode(countryCode, response)
        }
        // Only the text before the first space is stored, so "US extra" stores "US" and a reply
        // with no space is stored whole.
        r.setCallback { data ->
            shareServiceRepository.setCountryCode(data.split(" ").first())
            // Writes "true", which isCountryUpdated parses back as true.
            keyValueRepository.update(KeyValue(countryUpdatedKey, true.toString()))
            listener(CallResult.Success<Unit>())
        }

    }
}
