/*
 * Runs a periodic compatibility check against AppCompatApi and caches the verdict, message and
 * display limits in a key-value repository, which the query methods then read. performCheck, on a
 * worker thread, fetches validity and then fetches a message only when the message ID is neither
 * the sentinel nor the one already stored. Only after both fetches succeed does it write runtime
 * info, validity, message ID and message fields, and schedule the next check. warning, isSupported
 * and shouldShowWarning throw until a check has stored runtime info. isCheckDue tells callers when
 * to run performCheck again, and recordWarningDisplayed counts down displays and sets the next
 * warning time.
 */
package app.compat

import androidx.annotation.WorkerThread
import app.sharer.AppConfig
import app.maintenance.KeyedRepository
import app.sdk.AnalyticsProvider
import app.follow.sharing.KeyValue
import app.time2.TimeSource
import com.fendaria.common.service.core.model.RuntimeInformation
import java.io.IOException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppCompatManager @Inject constructor(
    private val apiService: AppCompatApi,
    private val appConfig: AppConfig,
    private var appRuntimeInfo: RuntimeInformation,
    private val repository: KeyedRepository<String, KeyValue>,
    private val timeSource: TimeSource,
    private val bulkDataUtilManager: AnalyticsProvider
) {
    /**
     * 24 hours is 86,400,000 ms, which updateNextCheckTime adds to the current wall-clock time.
     */
    private val checkIntervalMillis = TimeUnit.HOURS.toMillis(DAILY_CHECK_HOURS)
    /**
     * Sentinel compared with the server's messageId and with the stored message ID; when it is
     * stored, shouldShowWarning returns false unless the environment is unsupported.
     */
    private val nullMessageId = UUID.fromString(NULL_MESSAGE_ID)

    /**
     * Stored as the message ID whenever validity is VALID_ENVIRONMENT_WARN, replacing the server's
     * ID.
     */
    private val validEnvironmentWarnId = UUID.fromString(VALID_ENVIRONMENT_WARN_ID)

    @Throws(IOException::class)
    private fun fetchValidity(): AppCompatValidity? {
        val appCompatValidityCall =
            apiService.checkValidity(appConfig.appGuid, runtimeInfo)

        val response =
            appCompatValidityCall.execute()
        // When isSuccessful is false, the request path and the error body are logged and null is
        // returned, so performCheck stops before writing anything.
        return if (response.isSuccessful) {
            response.body()
        } else {
            val urlPath = appCompatValidityCall.request().url().toString()
            // When there is no error body, the nullable toString produces the text "null", which
            // is what gets logged.
            val logValue = response.errorBody()?.string().toString()
            bulkDataUtilManager.log(urlPath, logValue)
            null
        }
    }

    /**
     * Reads appRuntimeInfo while holding this manager's lock.
     */
    private val runtimeInfo: RuntimeInformation
        get() {
            synchronized(this) { return appRuntimeInfo }
        }

    /**
     * Parses the stored enum name with valueOf. It throws if nothing is stored, which is why
     * callers first run checkInitialized; performCheck writes runtime info and validity together.
     */
    private val storedValidity: ValidityState
        get() = ValidityState.valueOf(
            repository["AppCompatValidity"]?.value!!
        )

    /**
     * Uses the wall clock, while isCheckDue compares against timeSource.
     */
    private fun updateNextCheckTime() {
        // Example: a current time of 1,000 ms gives a stored next check time of 86,401,000 ms.
        val checkTime = System.currentTimeMillis() + checkIntervalMillis
        repository.update(KeyValue("AppCompatNextCheckTime", checkTime.toString()))
    }

    /**
     * Throws IllegalStateException until a performCheck has completed successfully and stored
     * runtime info.
     */
    private fun checkInitialized() {
        if (hasNoRuntimeInfo()) {
            throw IllegalStateException("Trying to access app compat information but API has never been called")
        }
    }

    @WorkerThread
    fun performCheck(): Boolean {
        // Moves the next check forward before the network call when an earlier check exists, so a
        // failed attempt waits a full interval while the runtime info is unchanged. On the first
        // run nothing is cached, so isCheckDue stays true.
        if (!hasNoRuntimeInfo()) {
            updateNextCheckTime()
        }

        val appCompatValidity: AppCompatValidity
        var appCompatMessage: AppCompatMessage?
        try {
            // A failed response yields null, which ends the check before anything is written.
            appCompatValidity = fetchValidity() ?: return false

            // Skips the download when the ID is the sentinel or equals the stored ID, so the same
            // message is not fetched twice.
            val messageExpected: Boolean = if (appCompatValidity.messageId == nullMessageId) {
                false
            } else {
                appCompatValidity.messageId!!.toString() !=
                        repository["AppCompatMessageId"]?.value
            }

            appCompatMessage = null
            if (messageExpected) {
                val messageTask = fetchMessage(appCompatValidity.messageId!!)
                // A failed message fetch returns false before any write, so the stored validity
                // and message stay consistent.
                appCompatMessage = messageTask ?: return false
            }
        } catch (e: IOException) {
                val eValue = e.toString()
                bulkDataUtilManager.log("AppCompatError", eValue)
            return false
        }

        // Storing runtime info lets checkInitialized pass, and gives isCheckDue its comparison
        // string.
        repository.update(
            KeyValue(
                "AppCompatRuntimeInfo", runtimeInfo.toString()
            )
        )
        repository.update(
            KeyValue(
                "AppCompatValidity", appCompatValidity.validity!!.name
            )
        )
        repository.update(
            KeyValue(
                "AppCompatMessageId", appCompatValidity.messageId!!.toString()
            )
        )

        // The warn state limits the warning to one display, one second apart. If a message was
        // also fetched, the block below overwrites the frequency and maximum displays.
        if (appCompatValidity.validity == ValidityState.VALID_ENVIRONMENT_WARN) {
            repository.update(
                KeyValue(
                    "AppCompatMessageId", validEnvironmentWarnId.toString()
                )
            )
            repository.update(KeyValue("AppCompatMaximumMessageDisplays", 1.toString()))
            repository.update(KeyValue("AppCompatMessageDisplayFrequency", 1.toString()))
        }

        // Message fields are replaced only when a new message was fetched; otherwise the
        // previously stored text, links and remaining display count stay.
        if (appCompatMessage != null) {
            repository.update(
                KeyValue("AppCompatUpgradeUrl", appCompatMessage.appUpgradeUrl)
            )
            repository.update(
                KeyValue("AppCompatMessage", appCompatMessage.message)
            )
            repository.update(
                KeyValue("AppCompatMoreInfoUrl", appCompatMessage.moreInfoUrl)
            )
            repository.update(
                KeyValue("AppCompatMessageDisplayFrequency", appCompatMessage.messageDisplayFrequency.toString())
            )

            /*
             * A maximum of 0 is stored as a single display
             */
            var newNumberOfMessages = appCompatMessage.maxMessageDisplays
            if (newNumberOfMessages == 0) {
                newNumberOfMessages = 1
            }
            repository.update(
                KeyValue(
                    "AppCompatMaximumMessageDisplays",
                    newNumberOfMessages.toString()
                )
            )
        }

        // Sets the next check time again, a full interval after the check completed.
        updateNextCheckTime()

        return true
    }

    /**
     * Text and URLs are null when no message has ever been stored.
     */
    val warning: AppCompatWarning
        get() {
            checkInitialized()

            return AppCompatWarning(
                storedValidity,
                repository["AppCompatMessage"]?.value,
                repository["AppCompatUpgradeUrl"]?.value,
                repository["AppCompatMoreInfoUrl"]?.value
            )
        }

    /**
     * Only INVALID_UNSUPPORTED_ENVIRONMENT counts as unsupported; both valid states return true.
     */
    fun isSupported(): Boolean {
        checkInitialized()

        return storedValidity != ValidityState.INVALID_UNSUPPORTED_ENVIRONMENT
    }

    fun hasNoRuntimeInfo(): Boolean =
        repository["AppCompatRuntimeInfo"]?.value == null

    /**
     * An unsupported environment always shows, ignoring counts and timing. Otherwise a warning
     * needs a non-sentinel ID, remaining displays above 0 and a warning time that has been
     * reached: with 1 remaining, a stored time of 5,000 and now at 5,000, it returns true.
     */
    fun shouldShowWarning(): Boolean {
        checkInitialized()

        if (ValidityState.INVALID_UNSUPPORTED_ENVIRONMENT == storedValidity) {
            return true
        }
        if (nullMessageId.toString() == repository["AppCompatMessageId"]?.value) {
            return false
        }
        // A missing count reads as 0, and a count that recordWarningDisplayed drove below zero
        // also means none are left.
        if (0 >= repository["AppCompatMaximumMessageDisplays"]?.value?.toInt() ?: 0) {
            return false
        }
        // With no stored time, 0 makes any positive current time due.
        val warningTime =
            repository["AppCompatNextWarningTime"]?.value?.toLong() ?: 0L

        return warningTime - timeSource.now().time <= 0L
    }

    /**
     * Due when the runtime info differs from the cached string, which includes the case where
     * nothing is cached yet, or when the stored next check time has passed.
     */
    fun isCheckDue(): Boolean {
        val cachedRuntimeInformation = repository["AppCompatRuntimeInfo"]?.value
        if (runtimeInfo.toString() != cachedRuntimeInformation) {
            /*
             * The runtime information differs from the cached one
             */
            return true
        }
        val checkTime =
            repository["AppCompatNextCheckTime"]?.value?.toLong() ?: 0L

        // Strictly later: at exactly the stored time, the check is not yet due.
        return timeSource.now().time - checkTime > 0L
    }

    /**
     * Example: a count of 2 with a frequency of 3600 at time T leaves a count of 1 and a next
     * warning time of T + 3,600,000 ms. The count is decremented without a floor.
     */
    fun recordWarningDisplayed() {
        val changeValue =
            repository["AppCompatMaximumMessageDisplays"]?.value?.toInt() ?: 0
        repository.update(
            KeyValue(
                "AppCompatMaximumMessageDisplays",
                changeValue.minus(1).toString()
            )
        )
        val frequency =
            repository["AppCompatMessageDisplayFrequency"]?.value?.toLong() ?: 0L
        val displayFrequency = TimeUnit.SECONDS.toMillis(frequency) + timeSource.now().time
        repository.update(
            KeyValue("AppCompatNextWarningTime", displayFrequency.toString())
        )
    }

    /**
     * Like fetchValidity, this blocks on execute() and returns null after logging a failed
     * response.
     */
    @Throws(IOException::class)
    private fun fetchMessage(messageId: UUID): AppCompatMessage? {
        val locale = Locale.getDefault()
        // Example: a locale of in with country ID gives the culture id-ID.
        val language = when (locale.language) {

            /*
             * Map the legacy language codes to their current counterparts.
             */
            "iw" -> "he" // Hebrew.
            "ji" -> "yi" // Yiddish.
            "in" -> "id" // Indonesian.

            else -> locale.language
        }
        // An empty country produces a tag ending in a hyphen, such as en-.
        val appCompatMessageCall = apiService.getMessage(
            appConfig.appGuid, messageId, language + "-" + Locale.getDefault().country
        )

        val response = appCompatMessageCall.execute()
        return if (response.isSuccessful) {
            response.body()
        } else {
            val urlPath = appCompatMessageCall.request().url().toString()
            val logValue = response.errorBody()?.string().toString()
            bulkDataUtilManager.log(urlPath, logValue)
            null
        }
    }

    companion object {
        private const val DAILY_CHECK_HOURS = 24L
        private const val NULL_MESSAGE_ID = "00000000-0000-0000-0000-000000000000"
        private const val VALID_ENVIRONMENT_WARN_ID = "00000000-0000-0000-0000-000000000001"
    }
}
