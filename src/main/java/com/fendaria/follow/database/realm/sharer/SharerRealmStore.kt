/*
 * Keeps followed sharers and their CGM readings in Realm, behind the DisplayRepository interface.
 * Each operation gets a Realm from realmDb and closes it when the block ends. Reads pass results
 * through SharerMapper inside that block. Writes run in the block given to useInTransaction.
 * Sharers are looked up by the string form of their UUID in the "id" field. Any Throwable is
 * rethrown as CleanupException with the original as its cause. A background HandlerThread starts
 * at construction and is shut down by close.
 */
package com.fendaria.follow.database.realm.sharer

import android.os.Handler
import android.os.HandlerThread

import com.fendaria.follow.database.realm.CgmReadingRealm
import com.fendaria.follow.database.realm.SharerRealm
import com.fendaria.follow.database.realm.RealmDatabase
import com.fendaria.follow.database.realm.useInTransaction

import app.sharer.SharerMapper
import app.follow.sharing.SharerDescription
import app.follow.sharing.SharerDetails
import app.follow.sharing.SharerSettings
import app.follow.sharing.SharerSummary
import app.follow.sharing.SharingStatus
import app.follow.sharing.CgmReadingFollow
import app.maintenance.DisplayRepository
import app.maintenance.DisplayRepository.SortOrder
import app.maintenance.CleanupException
import app.sdk.AppExecutors

import io.realm.Realm
import io.realm.Sort

import java.io.Closeable
import java.util.Date
import java.util.UUID

import kotlin.math.min

class SharerRealmStore(realmDb: RealmDatabase, resultExecutor: AppExecutors) : DisplayRepository, Closeable {

    private val realmDb: RealmDatabase
    /**
     * Cleared and closed only on the handler thread, inside close.
     */
    private var currentRealm: Realm? = null
    private val handlerThread: HandlerThread
    private val handler: Handler

    init {
        this.realmDb = realmDb
        // Started right away so that its looper exists when the Handler below is built from it.
        handlerThread = HandlerThread("FollowDisplayDatabase").apply { start() }
        handler = Handler(handlerThread.looper)
    }


    private val realm: Realm
        get() {
            return realmDb.getRealm()
        }

    override fun close() {
        // The cleanup is posted before quitSafely, because quitSafely still handles messages that
        // are already due, so this block runs before the looper stops.
        handler.post {
            currentRealm?.removeAllChangeListeners()
            currentRealm?.close()
            currentRealm = null
        }
        handlerThread.quitSafely()
    }

    override fun getSharerDescriptions(): List<SharerDescription> {
        return try {
            // Mapping happens inside use, while the Realm is still open, so the returned list
            // holds mapped values.
            realm.use { realm ->
                realm.where(SharerRealm::class.java)
                        .sort("name")
                        .findAll()
                        .map(SharerMapper::toSharerDescription)
            }
        } catch (t: Throwable) {
            throw CleanupException(t)
        }
    }

    override val sharerIds: List<UUID>
        get() {
            return try {
                // UUID.fromString throws on a malformed sharerId, and that error reaches callers
                // as CleanupException.
                realm.use { realm ->
                    realm.where(SharerRealm::class.java)
                            .sort("name")
                            .findAll()
                            .map { UUID.fromString(it.sharerId) }
                }
            } catch (t: Throwable) {
                throw CleanupException(t)
            }
        }

    override val sharerInfos: List<SharerSummary> get() {
        return try {
            realm.use { realm ->
                realm.where(SharerRealm::class.java)
                        .sort("name")
                        .findAll()
                        .map(SharerMapper::toSharerSummary)
            }
        } catch (t: Throwable) {
            throw CleanupException(t)
        }
    }

    override fun getSharer(id: UUID): SharerDetails? {
        return try {
            // Returns null when no sharer matches, because firstOrNull on an empty result gives
            // null and the mapper is skipped.
            realm.use { realm ->
                realm.where(SharerRealm::class.java)
                        .sort("name")
                        .equalTo("id", id.toString())
                        .findAll()
                        .firstOrNull()
                        ?.let(SharerMapper::toSharerDetails)
            }
        } catch (t: Throwable) {
            throw CleanupException(t)
        }
    }

    override fun deleteSharer(id: UUID) {
        try {
            realm.useInTransaction { realm ->
                val sharers = realm.where(SharerRealm::class.java)
                        .equalTo("id", id.toString())
                        .findAll()
                // Readings are deleted first, since the sharer objects, and with them their
                // cgmReadings lists, cannot be used once they are deleted. If no sharer matches,
                // nothing is deleted and no error is raised.
                sharers.forEach { it.cgmReadings.deleteAllFromRealm() }
                sharers.deleteAllFromRealm()
            }
        } catch (t: Throwable) {
            throw CleanupException(t)
        }
    }

    override fun getReadings(id: UUID, sort: SortOrder, count: Int): List<CgmReadingFollow> {
        return try {
            realm.use { realm ->
                val readings = realm.where(SharerRealm::class.java)
                        .equalTo("id", id.toString())
                        .findFirst()
                        ?.cgmReadings
                        ?.where()
                        ?.sort("syncTimestamp",
                                if (sort == SortOrder.Descending) Sort.DESCENDING else Sort.ASCENDING)
                        ?.findAll()
                // If the sharer is missing, readings is null, size is 0, and the elvis below
                // returns an empty list.
                val size = readings?.size ?: 0
                // A non-positive count returns every reading
                readings?.take(if (count > 0) min(count, size) else size)
                        ?.map(SharerMapper::toCgmReading)
                        ?: emptyList()
            }
        } catch (t: Throwable) {
            throw CleanupException(t)
        }
    }

    override fun saveSharer(sharerDescription: SharerDescription) {
        try {
            realm.useInTransaction { realm ->
                val newSharer = sharerDescription.sharer
                // Built as an unmanaged object and then copied in with copyToRealm, so the
                // returned managed copy is not kept.
                val sharer = SharerRealm().apply {
                    storeSharerId(newSharer.id.toString())
                    sharerName = newSharer.name
                    sharerKey = newSharer.imagePath
                    SharerMapper.copyFrom(this, sharerDescription.settings)
                    // The status is stored as the enum constant's name, the same as in
                    // updateStatus.
                    sharerStatus = sharerDescription.status.name
                }
                realm.copyToRealm(sharer)
            }
        } catch (t: Throwable) {
            throw CleanupException(t)
        }
    }

    @Throws(CleanupException::class)
    override fun addReadings(id: UUID, readings: List<CgmReadingFollow>) {
        try {
            realm.useInTransaction { realm ->
                val sharer = realm.where(SharerRealm::class.java)
                        .equalTo("id", id.toString())
                        .findFirst()
                        ?: throw IllegalStateException("Sharer does not exist: $id")
                val cgmReadings = sharer.cgmReadings
                val cgmAppDataReadings = readings.map { source ->
                    val reading = source.cgmReading
                    val txId = source.txID
                    val syncTimestamp = source.syncTimestamp
                    CgmReadingRealm().apply {
                        timestamp = reading.timestamp
                        cgmReadingState = reading.cgmReadingState.name
                        trend = reading.glucose?.egv.takeIf { trend != 0 }
                        sequenceNumber = reading.glucose?.predictedEgv.takeIf { sequenceNumber != 0 }
                        glucoseValue = reading.glucose?.rate
                                ?.takeIf { !it.isInfinite() && !it.isNaN() }
                        readingId = reading.glucose?.trend?.name
                        sourceId = txId
                        this.syncTimestamp = syncTimestamp
                    }
                }
                // The new readings are appended to the sharer's list. Nothing here checks for
                // readings that are already stored.
                cgmReadings.addAll(cgmAppDataReadings)
            }
        } catch (t: Throwable) {
            throw CleanupException(t)
        }
    }

    override fun updateSettings(id: UUID, settings: SharerSettings) {
        try {
            realm.useInTransaction { realm ->
                val sharer = realm.where(SharerRealm::class.java)
                    .equalTo("id", id.toString())
                    .findFirst()
                    ?: throw IllegalStateException("Sharer does not exist: $id")
                // Only the fields that SharerMapper.copyFrom writes are changed. Name, key and
                // status stay as they were.
                SharerMapper.copyFrom(sharer, settings)
            }
        } catch (t: Throwable) {
            throw CleanupException(t)
        }
    }

    override fun setImagePath(id: UUID, imagePath: String) {
        try {
            realm.useInTransaction { realm ->
                val sharer = realm.where(SharerRealm::class.java)
                    .equalTo("id", id.toString())
                    .findFirst()
                    ?: throw IllegalStateException("Sharer does not exist: $id")
                // The image path is stored in sharerKey, the same field saveSharer fills from
                // imagePath.
                sharer.sharerKey = imagePath
            }
        } catch (t: Throwable) {
            throw CleanupException(t)
        }
    }

    @Throws(CleanupException::class)
    override fun updateStatus(id: UUID, status: SharingStatus, value: Int) {
        try {
            realm.useInTransaction { realm ->
                val sharer = realm.where(SharerRealm::class.java)
                    .equalTo("id", id.toString())
                    .findFirst()
                    ?: throw IllegalStateException("Sharer does not exist: $id")
                sharer.sharerStatus = status.name
                // Any non-zero value turns notifications on: for example, 2 gives true and 0 gives
                // false.
                sharer.notificationsEnabled = value != 0
            }
        } catch (t: Throwable) {
            throw CleanupException(t)
        }
    }

    override fun deleteReadingsBefore(id: UUID, date: Date) {
        try {
            realm.useInTransaction { realm ->
                realm
                        .where(SharerRealm::class.java)
                        .equalTo("id", id.toString())
                        .findFirst()
                        ?.cgmReadings
                        ?.where()
                        ?.lessThan("timestamp", date)
                        ?.findAll()
                        ?.deleteAllFromRealm()
            }
        } catch (t: Throwable) {
            throw CleanupException(t)
        }
    }

    override fun renameSharer(id: UUID, name: String) {
        try {
            realm.useInTransaction { realm ->
                val sharer = realm.where(SharerRealm::class.java)
                        .equalTo("id", id.toString())
                        .findFirst()
                        ?: throw IllegalStateException("Sharer does not exist: $id")
                // The readers sort by name, so a rename can move this sharer to a new position in
                // their lists.
                sharer.sharerName = name
            }
        } catch (t: Throwable) {
            throw CleanupException(t)
        }
    }

}
