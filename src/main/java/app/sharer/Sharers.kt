/*
 * Keeps a local store of followed sharers in step with a remote subscriber service, and writes
 * sharer edits back to both sides. A refresh reads the remote subscriptions and saves any ones not
 * yet stored, moving a keyed image file to each new sharer's id. In one transaction it updates the
 * status of ids stored on both sides and deletes stored ids the service no longer lists. It then
 * fetches up to a day of glucose events per stored sharer, records a sync summary, and re-reads
 * subscriptions so that readings and statuses land in a second transaction.
 */
package app.sharer

import app.follow.sharing.CgmReadingFollow
import app.follow.sharing.KeyValue
import app.follow.sharing.Sharer
import app.follow.sharing.SharerDescription
import app.follow.sharing.SharerDetails
import app.follow.sharing.SharerSettings
import app.follow.sharing.SharerSummary
import app.follow.core.SharerRepository
import app.follow.sharing.applyFrom
import app.follow.sharing.isNonZero
import app.follow.sharing.toCgmReading
import app.follow.sharing.toSharerSettings
import app.follow.sharing.toSharerStatus
import app.maintenance.DisplayRepository
import app.maintenance.KeyedRepository
import app.maintenance.Transaction
import app.sdk.GraphScale
import app.sdk.AppPathProvider
import app.sdk.callSdk
import app.time2.TimeSource
import com.fendaria.common.service.core.model.EventType
import com.fendaria.common.service.core.model.SubscriptionAlertSetting
import com.fendaria.common.service.core.model.SubscriptionAlertSettings
import com.fendaria.common.service.core.model.SubscriptionInfo
import com.fendaria.follow.core.api.FollowSubscriberService
import com.fendaria.follow.core.model.Event
import com.fendaria.follow.core.model.SubscriptionEvent
import com.fendaria.follow.presentation.PresentationHelpers
import java.io.File
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Implements SharerRepository over a DisplayRepository, and groups multi-step writes in
 * transactions from the given provider so each group commits as a unit.
 */
open class Sharers @Inject constructor(
    internal val subscriberService: FollowSubscriberService,
    private val sharerRepository: DisplayRepository,
    private val displayRepositoryTransactionProvider: Transaction.TransactionProvider,
    private val timeSource: TimeSource,
    private val analyticsProvider: AnalyticsLogger,
    private val keyValueRepository: KeyedRepository<String, KeyValue>): SharerRepository {

    /**
     * Field-injected, so it must be set before any method builds image paths.
     */
    @Inject lateinit var appPath: AppPathProvider

    suspend fun updateDisplayName(description: SharerDescription) {
        callSdk<String>(analyticsProvider) {callback ->
            subscriberService.updateDisplayName(description.sharer.name, description.sharer.id, callback)
        }
    }

    /**
     * [key] names the image file that is moved to a newly added sharer's id.
     */
    private suspend fun updateSharers(key: String): List<SharerSummary> {
        // The SDK call's result is not typed to the list, so it is cast here and again below.
        @Suppress("UNCHECKED_CAST")
        val subscriptions =
            callSdk<List<SubscriptionInfo>>(analyticsProvider) { callback ->
                subscriberService.readSubscriptions(callback)
            }.let {
                it as List<SubscriptionInfo>
            }

        // Reassigned after the first transaction so the reading loop sees ids as they stand once
        // deletions and additions are applied.
        var subscriptionIds = sharerRepository.sharerIds
        // Ids stored locally but absent from the remote list; each is deleted below.
        val subscriptionsToAdd = subscriptionIds.toSet() - subscriptions.map { it.subscriptionId }
        // Subscriptions present on both sides; only their status and permissions are refreshed.
        val subscriptionsToDelete = subscriptions.filter { subscriptionIds.contains(it.subscriptionId) }
        // Remote subscriptions not yet stored; each is saved, with its alert settings, before the
        // transaction opens.
        val subscriptionsInFeed = subscriptions.filterNot { subscriptionIds.contains(it.subscriptionId) }
        val settingsUpdate = HashMap<UUID, SharerSettings>()
        subscriptionsInFeed.forEach {
            settingsUpdate[it.subscriberId] = updateSharerWithAlertSettings(it, key)
        }

        // Deletions and status updates commit together, so the store never holds a half-applied
        // sync.
        displayRepositoryTransactionProvider.beginTransaction().use { transaction ->
            subscriptionsToDelete.forEach {
                sharerRepository.updateStatus(it.subscriptionId, it.toSharerStatus(), it.permissions)
            }
            subscriptionsToAdd.forEach {
                sharerRepository.deleteSharer(it)
            }
            transaction.commit()
        }

        val sharersById = sharerRepository.sharerInfos.map { it.sharer.id to it }.toMap()
        subscriptionIds = sharersById.keys.toList()
        val sharersUpdate = ArrayList<Pair<UUID, List<CgmReadingFollow>>>()
        // Readings are never fetched from earlier than 24 hours before now.
        val since =
            PresentationHelpers.minusMillis(timeSource.now(), TimeUnit.HOURS.toMillis(24))
        val syncInfos = ArrayList<Triple<String, Date, Int>>()
        for (sharerid in subscriptionIds) {
            var syncDate: Date? = null
            // The start time is the newest stored reading's syncTimestamp when it is later than
            // the 24-hour floor, else the floor. For example, with a reading synced 2 hours ago,
            // events are requested from 2 hours ago plus 1 second, which skips the reading already
            // held.
            val events = callSdk<List<SubscriptionEvent>>(analyticsProvider) {callback ->
                val sig = sharerRepository.getReadings(sharerid, DisplayRepository.SortOrder.Descending, 1).firstOrNull()?.let {
                    if (it.syncTimestamp.after(since)) it.syncTimestamp else since
                } ?: since
                // Captured from inside the lambda so the sync summary can report the start time
                // used.
                syncDate = sig
                subscriberService.readEvents(
                    sharerid,
                    EventType.Glucose,
                    PresentationHelpers.plusMillis(sig, TimeUnit.SECONDS.toMillis(1)),
                    callback
                )
            }.let {
                @Suppress("UNCHECKED_CAST")
                it as List<SubscriptionEvent>
            }

            // Only events for this sharer are kept, and only their glucose entries are turned into
            // readings; a missing glucose entry gives no readings.
            val readings = events.filter { it.subscriptionId == sharerid }.flatMap {
                it.events[EventType.Glucose.name]?.map { (it as Event).glucoseRecord.toCgmReading() } ?: emptyList()
            }
            sharersUpdate.add(sharerid to readings)
            // A sharer with no stored name is reported with an empty name.
            val name = sharersById[sharerid]?.sharer?.name ?: ""
            syncDate?.let {
                syncInfos.add(Triple(name, it, readings.size))
            }
        }

        // Stores one summary string, such as [{Name=A, Count=3, Sync=2020-01-01T00:00:00Z}], with
        // times formatted in UTC; a limit of -1 means no entry is truncated.
        keyValueRepository.update(KeyValue("SharerUpdateEgvInfo", syncInfos.joinToString(", ", "[", "]", -1, "...") {
            "{Name=${it.first}, Count=${it.third.toString()}, Sync=${SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").also { f -> f.timeZone = TimeZone.getTimeZone("UTC") }.format(it.second)}}"
        }))

        // Subscriptions are read again so the statuses saved with the new readings reflect the
        // service after the event fetches.
        @Suppress("UNCHECKED_CAST")
        val latestSubscriptions =
            callSdk<List<SubscriptionInfo>>(analyticsProvider) {callback ->
                subscriberService.readSubscriptions(callback)
            }.let {
                it as List<SubscriptionInfo>
            }
        // Statuses are written only for ids still stored, so subscriptions missing from the store
        // are not recreated here.
        val knownSharerIds = sharerRepository.sharerIds.toSet()
        val subscriptLatest = latestSubscriptions.filter {
            knownSharerIds.contains(it.subscriptionId)
        }
        displayRepositoryTransactionProvider.beginTransaction().use { transaction ->
            sharersUpdate.forEach {pair ->
                sharerRepository.addReadings(pair.first, pair.second)
            }

            subscriptLatest.forEach {
                sharerRepository.updateStatus(it.subscriptionId, it.toSharerStatus(), it.permissions)
            }
            transaction.commit()
        }

        // The summaries are read back after the commit, so the result shows what was stored.
        return sharerRepository.sharerInfos
    }

    /**
     * Pushes the display name to the service first, then stores the image path, with null stored
     * as an empty string, and the name locally.
     */
    override suspend fun saveImageAndName(description: SharerDescription) {
        updateDisplayName(description)
        sharerRepository.setImagePath(description.sharer.id, description.sharer.imagePath ?: "")
        sharerRepository.renameSharer(description.sharer.id, description.sharer.name)
    }

    /**
     * Only the alert for the given graph scale gets its delays overridden. NoData sets just the
     * alarm delay, so its repeat delay keeps the merged value, and any other scale keeps both
     * merged values.
     */
    override suspend fun saveSharerDescription(description: SharerDescription, graphScale: GraphScale) {
        // read alert setting
        val settings = callSdk(analyticsProvider, AlertSettingsCallback(this@Sharers, description.sharer.id)).let {
            it as SubscriptionAlertSettings
        }
        // merge from
        val subscriptionAlertSetting = settings.applyFrom(description.settings, graphScale).apply {
            alarmDelay = when (graphScale) {
                GraphScale.Low -> formatDuration(description.settings.lowAlertDelayMinutes.toString())
                GraphScale.High -> formatDuration(description.settings.highAlertDelayMinutes.toString())
                GraphScale.NoData -> formatDuration(description.settings.noDataAlertDelayMinutes.toString())
                else -> alarmDelay
            }
            realarmDelay = when (graphScale) {
                GraphScale.Low -> formatDuration(description.settings.lowRepeatAlertDelayMinutes.toString())
                GraphScale.High -> formatDuration(description.settings.highRepeatAlertDelayMinutes.toString())
                else -> realarmDelay
            }
        }
        // save
        updateAlertSettings(subscriptionAlertSetting)
        // Local settings are saved after the service accepts the alert setting.
        sharerRepository.updateSettings(description.sharer.id, description.settings)
    }

    suspend fun updateAlertSettings(alertSetting: SubscriptionAlertSetting) {
        callSdk<String>(analyticsProvider) {callback ->
            subscriberService.updateAlertSettings(alertSetting, callback)
        }
    }

    /**
     * Reads the subscription's alert settings and converts them, flagging whether its permissions
     * are non-zero. It saves a new sharer with an image moved from key.png to id.png, or an
     * existing id.png, and saves only when the id is not yet stored. It returns the converted
     * settings.
     */
    private suspend fun updateSharerWithAlertSettings(subscriptionInfo: SubscriptionInfo, key: String): SharerSettings {
        val settings =
            callSdk<SubscriptionAlertSettings>(analyticsProvider) { callback ->
                subscriberService.readAlertSettings(subscriptionInfo.subscriptionId, callback)
            }.let {
                (it as SubscriptionAlertSettings).toSharerSettings(subscriptionInfo.permissions.isNonZero())
            }

        displayRepositoryTransactionProvider.beginTransaction().use { transaction ->
            val sharer = SharerDescription(Sharer(subscriptionInfo.subscriptionId, subscriptionInfo.displayName, null), settings, subscriptionInfo.toSharerStatus())

            // Both paths sit in the images folder under the app path, one named by the key and one
            // by the sharer id.
            val oldFile = File("${appPath.appPath()}${File.separator}images${File.separator}$key.png")
            val newFile = File("${appPath.appPath()}${File.separator}images${File.separator}${sharer.sharer.id}.png")

            // The keyed file takes priority; if it is absent, an image already saved under the
            // sharer's id is still linked.
            if (oldFile.exists()) {
                oldFile.renameTo(newFile)
                sharer.sharer.imagePath = getImageUri(sharer.sharer.id.toString())
            } else if (newFile.exists()) {
                sharer.sharer.imagePath = getImageUri(sharer.sharer.id.toString())
            }

            // Guards against saving a sharer twice when the id is already stored.
            if (!(sharerRepository.sharerIds.toSet().contains(sharer.sharer.id))) {
                sharerRepository.saveSharer(sharer)
            }
            transaction.commit()
        }
        return settings
    }

    // Turns a number of minutes into the "h:m:00" delay form.
    private fun formatDuration(time: String): String =
        time.toInt().let {
            // Minutes over 60 that are not whole hours split into hours and minutes, so 90 gives
            // "1:30:00".
            if (it > 60 && it % 60 != 0)
                String.format("%s:%s:00", it / 60, it % 60)
            else
                if (it % 60 == 0 && it != 0)
                    String.format("%s:00:00", it / 60)
                else
                    String.format("00:%s:00", it)
        }

    override suspend fun refreshSharers(key: String): List<SharerSummary> = updateSharers(key)

    /**
     * Uses "default" as the image key, so a file named default.png is moved to the first sharer
     * saved.
     */
    override suspend fun refreshDefaultSharers(): List<SharerSummary> = updateSharers("default")

    override fun getSharers(): List<SharerSummary> = sharerRepository.sharerInfos

    /**
     * Returns null when no sharer is stored under the id.
     */
    override fun getSharer(sharerId: UUID): SharerDescription? = sharerRepository.getSharer(sharerId)?.sharerDescription

    override fun getSharerRecord(sharerId: UUID): SharerDetails? = sharerRepository.getSharer(sharerId)

    /**
     * Builds a file URI string for the same images path that image files are moved to.
     */
    private fun getImageUri(sharerId: String) =
        URI("file://${appPath.appPath()}${File.separator}images${File.separator}$sharerId.png").toString()

    /**
     * Cancels the subscription with the service before the local record is deleted.
     */
    override suspend fun remove(sharerId: UUID) {
        callSdk<String>(analyticsProvider) { callback ->
            subscriberService.cancelSubscription(sharerId, callback)
        }
        sharerRepository.deleteSharer(sharerId)
    }
}
