/*
 * Stores bulk-data packages as BulkDataRealm rows in Realm, each with a payload, a uuid string, a
 * timestamp and an uploaded flag. Every operation opens its own Realm from realmDb, queries or
 * writes inside it, and rethrows any failure as CleanupException. markUploaded hands its
 * transaction to MarkUploadedAction, which replaces the row with an uploaded copy. close posts
 * teardown of currentRealm to the worker thread and then stops that thread.
 */
package com.fendaria.follow.database.realm.bulkdata

import android.os.Handler
import android.os.HandlerThread
import com.fendaria.follow.database.realm.BulkDataRealm
import com.fendaria.follow.database.realm.RealmDatabase
import com.fendaria.follow.database.realm.useInTransaction
import com.google.gson.Gson
import io.realm.Realm
import app.sharer.SharerMapper
import app.maintenance.CleanupException
import app.maintenance.CleanupStep
import app.time2.SystemClock
import app.time2.TimeSource
import repo.data.RepoPackage
import repo.data.RepoRecord
import java.io.Closeable
import java.util.UUID

class BulkDataPersistence(
    private val realmDb: RealmDatabase, gson: Gson, private val timeSource: TimeSource
) : RepoRecord, CleanupStep, Closeable {
    /**
     * Each call returns a fresh Realm from realmDb; callers scope it with use or useInTransaction.
     */
    private fun openRealm() = realmDb.getRealm()
    private var currentRealm: Realm? = null
    /**
     * The thread starts at construction. quitSafely in close still runs the teardown already
     * posted to it before the looper exits.
     */
    private val workerThread = HandlerThread("RealmBulkDataPersistence").apply {
        start()
    }
    private val handler = Handler(workerThread.looper)
    private val pendingPackages = ArrayList<RepoPackage>()

    /**
     * Returns true when the transaction completes; a failure throws CleanupException instead of
     * returning false.
     */
    override fun markUploaded(uuid: UUID) = runCatching {
        openRealm().useInTransaction(MarkUploadedAction(this, uuid))
    }.getOrElse { throw CleanupException(it) }.let {
        true
    }

    override fun close() {
        handler.post {
            currentRealm?.removeAllChangeListeners()
            currentRealm?.close()
            currentRealm = null
        }
        workerThread.quitSafely()
    }

    override fun getNextPending(): RepoPackage? {
        return runCatching {
            openRealm().use {
                // The full result set is queried again, keeping only rows whose isUploaded is
                // false.
                val query = it.where(BulkDataRealm::class.java).findAll().where()
                query.apply {
                    equalTo("isUploaded", false)
                }
                query.findAll().run {
                    // The last pending row is returned, for example index 2 when three are
                    // pending; no pending rows gives null.
                    if (size > 0) {
                        get(size - 1)?.let { r -> SharerMapper.toRepoPackage(r) }
                    } else {
                        null
                    }
                }
            }
        }.getOrElse { throw CleanupException(it) }
    }

    @Throws(CleanupException::class)
    override fun getPendingUuids(): List<UUID> {
        return runCatching {
            openRealm().use {
                // The uploaded filter runs in Kotlin over every row. A stored uuid that
                // UUID.fromString cannot parse throws, and that surfaces as CleanupException.
                it.where(BulkDataRealm::class.java).findAll().run {
                    val result = ArrayList<UUID>()
                    for (r in this) {
                        if (!r.isUploaded()) {
                            result.add(UUID.fromString(r.getUuid()))
                        }
                    }
                    result
                }
            }
        }.getOrElse { throw CleanupException(it) }
    }

    @Throws(CleanupException::class)
    override fun findByUuid(uuid: UUID): RepoPackage? {
        return runCatching {
            openRealm().use { realm ->
                realm.where(BulkDataRealm::class.java).findAll().run {
                    for (r in this) {
                        if (r.getUuid() == uuid.toString()) {
                            // return@use leaves the use block with the first matching row mapped.
                            // If nothing matches, the block falls through to null.
                            return@use SharerMapper.toRepoPackage(r)
                        }
                    }
                }
                null
            }
        }.getOrElse { throw CleanupException(it) }
    }

    @Throws(CleanupException::class)
    override fun deleteByUuid(uuid: UUID) = runCatching {
        openRealm().useInTransaction {
            // Only the first row with this uuid is deleted; an unknown uuid changes nothing.
            it.where(BulkDataRealm::class.java).apply {
                equalTo("uuid", uuid.toString())
            }.findFirst()?.let { r ->
                r.deleteFromRealm()
            }
        }
    }.getOrElse { throw CleanupException(it) }

    override fun addPackage(pkg: RepoPackage) = runCatching {
        openRealm().useInTransaction {
            pendingPackages.add(pkg)
            // Any failure while storing the package is rethrown as
            // CleanupException.
            val timeStamp = timeSource.now()
            it.copyToRealm(BulkDataRealm().apply {
                setBulkPackage(pkg.pkg)
                setUuid(pkg.uuid.toString())
                setTimeStamp(timeStamp)
            })
        }
    }.getOrElse {
        throw CleanupException(it)
    }

}
