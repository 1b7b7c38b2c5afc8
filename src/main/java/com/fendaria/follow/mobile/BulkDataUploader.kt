/*
 * Batches records into BulkDataPackage objects stamped with the current account and a sequence
 * number, and queues each sealed package as JSON in the BulkDataPersistence store. Each addRecords
 * call first takes the oldest queued package back out so it can keep filling. It then seals the
 * open package when the account changes or when the package is full, and flush seals whatever is
 * open. The shared fields are only changed inside synchronized(this) in addRecords and flush, and
 * the private helpers are called only from there.
 */
package com.fendaria.follow.mobile

import com.fendaria.bulk.internal.model.BulkDataPackage
import com.fendaria.follow.database.realm.bulkdata.BulkDataPersistence
import app.maintenance.CleanupStep
import app.share.upload.BulkUploader
import app.share.upload.ShareServiceClient
import bulk.data.model.BulkDataException
import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataUploadReceipt
import repo.data.RepoRecord
import repo.data.RepoPackage
import app.sensor.json.SessionJson
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

class BulkDataUploader(
    private val dataStreamType: String,
    private val followBulkRepo: RepoRecord,
    private val network: ShareServiceClient,
    private val sendImmediately: Boolean = true,
    private val bulkDataLoader: CleanupStep
) : BulkUploader(
    dataStreamType,
    "",
    followBulkRepo,
    network,
    sendImmediately,
    0
) {

    private var currentPackage = null as BulkDataPackage?
    private var lastSequence = 0
    private var patientId: UUID? = null
    /**
     * Device-clock fallback counter, seeded at construction and advanced by one on each addRecords
     * call while no server time has been seen.
     */
    private var lastTimeMillis = 0L
    private var recordUniqueLastTimeMillis = 0L
    private var uniqueTime = false

    init {
        lastTimeMillis = Date().time
    }

    private fun finishPartialUpload() {
        if (currentPackage == null) {
            // Reclaims the next queued package; its stored row is deleted only when it
            // deserializes, so a row that parses to null stays queued.
            val rpg = (followBulkRepo as BulkDataPersistence).nextPending
            if (rpg != null) {
                currentPackage = SessionJson.instance.fromJson(rpg.pkg, BulkDataPackage::class.java)
                if (currentPackage != null)
                    (followBulkRepo as BulkDataPersistence).deleteByUuid(rpg.uuid)
            }
        }
    }

    private fun loadPendingPackage() {
        val up = currentPackage
        if (up != null) {
            val json = SessionJson.instance.toJson(up)
            val rpg = RepoPackage(UUID.randomUUID(), json)
            (followBulkRepo as BulkDataPersistence).addPackage(rpg)
        }
        // Cleared even when nothing was stored, so the next record starts a new package.
        currentPackage = null
    }

    override fun startUploadWithCallback(completionCallback: (BulkDataUploadReceipt) -> Unit) {
        super.startUploadWithCallback(completionCallback)
    }

    override fun <T : BulkDataRecord> addRecords(iter: List<T>) {
        synchronized(this) {
            finishPartialUpload()
            // Server time is read only until a non-zero value is seen; after that uniqueTime stays
            // true and the stored server millis advance by one per call, so each call gets a
            // strictly larger timestamp from the same clock.
            if(!uniqueTime){
                recordUniqueLastTimeMillis = network.serverTime?.time ?: 0
            }
            var utZMillis = 0L
            if (recordUniqueLastTimeMillis == 0L)
                utZMillis = ++lastTimeMillis
            else {
                uniqueTime = true
                utZMillis = ++recordUniqueLastTimeMillis
            }
            // VALIDATION
            if (network.getAccountId().isNullOrEmpty())
                throw BulkDataException("Account ID is null. Please login before sending a bulk package.")
            val newPatientId = UUID.fromString(network.getAccountId()!!)
            // ROLLOVER
            if (patientId != newPatientId) {
                // An open package belongs to the previous account, so it is queued before
                // switching; on the first call patientId is null and is simply set.
                if (currentPackage != null) loadPendingPackage()
                patientId = newPatientId
            }

            var x = 0
            while (x < iter.size) {
                if (currentPackage == null) {
                    val unixTime = TimeUnit.MILLISECONDS.toSeconds(utZMillis).toInt()
                    // Seconds of this call's timestamp, or one past the last number when that is
                    // not smaller, so numbers never repeat here: last 1000 at second 1000 gives
                    // 1001, last 900 gives 1000.
                    lastSequence = if (lastSequence < unixTime) unixTime else ++lastSequence

                    currentPackage = BulkDataPackage(
                        dataStreamType = dataStreamType, transmitterID = "",
                        sequenceNumber = lastSequence, accountId = patientId!!,
                        isSubscriber = sendImmediately
                    )
                }
                // If add() returns false, then the package is full.
                if (currentPackage?.add(iter[x]) == false) {
                    // The full package is queued and x is stepped back so the same record is
                    // offered again to a fresh package.
                    loadPendingPackage()
                    x--
                }
                x++
            }
        }
    }

    override fun flush() {
        synchronized(this) {
            loadPendingPackage()
        }
    }
}
