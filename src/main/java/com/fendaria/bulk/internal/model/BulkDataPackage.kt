/*
 * Collects bulk data records of many kinds into one upload with a size cap, then turns them into a
 * request body. BulkDataPackage fills its post header when it is built. Each add call serializes
 * the record to JSON, charges its UTF-8 byte length against a running total that starts at a fixed
 * empty-package size, and files the record into the list for its type. It refuses the record once
 * the 1 MiB cap would be reached. extractPostPatientData2Body is called after adding stops: it
 * wraps each non-empty list in its adapter, sorts the results into private and public content and
 * manifest entries, records per-type counts, serializes everything to JSON strings and stores the
 * resulting DataPost, which getRecordCount and dataPost depend on.
 */
package com.fendaria.bulk.internal.model

import app.sensor.json.SessionJson
import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordCount
import bulk.data.model.BulkDataRecordType
import bulk.data.model.PackageSizeException
import com.fendaria.bulk.core.models.external.AlertEventRecord
import com.fendaria.bulk.core.models.external.AlertScheduleRecord
import com.fendaria.bulk.core.models.external.AlertSettingsRecord
import com.fendaria.bulk.core.models.external.CommunicationRecord
import com.fendaria.bulk.core.models.external.DeviceSettingsRecord
import com.fendaria.bulk.core.models.external.GlucoseRecord
import com.fendaria.bulk.core.models.external.InventoryRecord
import com.fendaria.bulk.core.models.external.MeterRecord
import com.fendaria.bulk.core.models.external.NotificationSettingsRecord
import com.fendaria.bulk.core.models.external.PenDosesRecord
import com.fendaria.bulk.core.models.external.PenEventsRecord
import com.fendaria.bulk.core.models.external.SensorSessionRecord
import com.fendaria.bulk.core.models.external.SmoothedGlucoseRecord
import com.fendaria.bulk.core.models.external.TxMotionRecord
import com.fendaria.bulk.core.models.external.UserEventRecord
import com.fendaria.bulk.core.models.internal.CrashLogRecord
import com.fendaria.bulk.core.models.internal.ErrorLogRecord
import com.fendaria.bulk.core.models.internal.TxDiagnosticRecord
import com.fendaria.bulk.core.models.internal.UserActivityRecord
import com.fendaria.bulk.internal.json.DataPost
import com.fendaria.bulk.internal.json.DefaultDataContent
import com.fendaria.bulk.internal.json.DefaultDataContentEntries
import com.fendaria.bulk.internal.json.DefaultDataManifest
import com.fendaria.bulk.internal.json.DefaultDataManifestEntries
import com.fendaria.bulk.internal.json.PostHeaderContent
import com.fendaria.bulk.internal.model.adapters.AlertEventRecordAdapter
import com.fendaria.bulk.internal.model.adapters.AlertScheduleRecordAdapter
import com.fendaria.bulk.internal.model.adapters.AlertSettingsRecordAdapter
import com.fendaria.bulk.internal.model.adapters.CommunicationRecordAdapter
import com.fendaria.bulk.internal.model.adapters.CrashLogRecordAdapter
import com.fendaria.bulk.internal.model.adapters.DeviceSettingsRecordAdapter
import com.fendaria.bulk.internal.model.adapters.ErrorLogRecordAdapter
import com.fendaria.bulk.internal.model.adapters.GlucoseRecordAdapter
import com.fendaria.bulk.internal.model.adapters.InsulinPenDoseRecordAdapter
import com.fendaria.bulk.internal.model.adapters.InsulinPenEventRecordAdapter
import com.fendaria.bulk.internal.model.adapters.InventoryRecordAdapter
import com.fendaria.bulk.internal.model.adapters.MeterRecordAdapter
import com.fendaria.bulk.internal.model.adapters.NotificationSettingsRecordAdapter
import com.fendaria.bulk.internal.model.adapters.SensorSessionRecordAdapter
import com.fendaria.bulk.internal.model.adapters.SmoothedGlucoseRecordAdapter
import com.fendaria.bulk.internal.model.adapters.TxDiagnosticRecordAdapter
import com.fendaria.bulk.internal.model.adapters.TxMotionRecordAdapter
import com.fendaria.bulk.internal.model.adapters.UserActivityRecordAdapter
import com.fendaria.bulk.internal.model.adapters.UserEventRecordAdapter
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.LinkedList
import java.util.UUID

/**
 * One package is built per upload; the account ID goes into either subscriberId or patientId
 * depending on isSubscriber, and the extract step later reads back the same field, so the flag
 * given here must match its useSubscriber argument.
 */
class BulkDataPackage(dataStreamType: String, transmitterID: String, sequenceNumber: Int, accountId: UUID, isSubscriber: Boolean = false) {
    companion object {
        /**
         * Starting value of the running byte total, standing for the serialized package before any
         * record is added; it also shrinks the largest single record allowed to 1,048,576 - 1530 =
         * 1,047,046 bytes.
         */
        private const val sizeOfEmptyObject = 1530
        private const val sizeOfEmptySingleSubObject = 45
        private const val countOfRecordArrays = 17
        // 1MB
        const val maxSizeOfPackageInBytes: Long = 1 * 1024 * 1024
    }
    /**
     * Header sent with the post; it is serialized as-is during extraction, so changes made to it
     * after construction but before extraction are included.
     */
    var postHeaderContent: PostHeaderContent = PostHeaderContent()
    /**
     * Set only by extractPostPatientData2Body; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataPost: DataPost

    /**
     * receiverNumber and tag are always sent as empty strings, while the remaining header fields
     * come straight from the constructor arguments.
     */
    init {
        postHeaderContent.receiverNumber = ""
        postHeaderContent.sourceStream = dataStreamType
        postHeaderContent.tag = ""
        postHeaderContent.transmitterNumber = transmitterID
        postHeaderContent.sequenceNumber = sequenceNumber

        // Only one of the two ID fields is set; the other keeps whatever default PostHeaderContent
        // gives it.
        if (isSubscriber) {
            postHeaderContent.subscriberId = accountId.toString()
        } else {
            postHeaderContent.patientId = accountId.toString()
        }
    }

    /**
     * One list per record type, filled by add in arrival order; extraction emits a list's records
     * only when it is non-empty.
     */
    internal val glucoseRecords = LinkedList<GlucoseRecord>()
    internal val notificationSettingsRecords = LinkedList<NotificationSettingsRecord>()
    internal val communicationRecords = LinkedList<CommunicationRecord>()
    internal val smoothedGlucoseRecords = LinkedList<SmoothedGlucoseRecord>()
    internal val meterRecords = LinkedList<MeterRecord>()
    internal val sensorSessionRecords = LinkedList<SensorSessionRecord>()
    internal val alertScheduleRecords = LinkedList<AlertScheduleRecord>()
    internal val userEventRecords = LinkedList<UserEventRecord>()
    internal val deviceSettingsRecords = LinkedList<DeviceSettingsRecord>()
    internal val userActivityRecords = LinkedList<UserActivityRecord>()
    internal val errorLogRecords = LinkedList<ErrorLogRecord>()
    internal val crashLogRecords = LinkedList<CrashLogRecord>()
    internal val txDiagnosticRecords = LinkedList<TxDiagnosticRecord>()
    internal val alertEventRecords = LinkedList<AlertEventRecord>()
    internal val alertSettingsRecords = LinkedList<AlertSettingsRecord>()
    internal val txMotionRecords = LinkedList<TxMotionRecord>()
    internal val insulinPenEventRecords = LinkedList<PenEventsRecord>()
    internal val insulinPenDoseRecords = LinkedList<PenDosesRecord>()
    internal val inventoryRecords = LinkedList<InventoryRecord>()

    /**
     * Containers that extraction overwrites with fresh entry lists and then serializes, so their
     * contents before that call are not used.
     */
    internal var privateDataContentEntries = DefaultDataContentEntries()
    internal var privateDataManifestEntries = DefaultDataManifestEntries()
    internal var publicDataContentEntries = DefaultDataContentEntries()
    internal var publicDataManifestEntries = DefaultDataManifestEntries()

    /**
     * Filled by extraction with one count per non-empty record list; each extraction call appends,
     * so a second call on the same package adds a second set of counts.
     */
    internal val recordCount = ArrayList<BulkDataRecordCount>()

    /**
     * Running estimate of the package size in bytes: the empty-package base plus the UTF-8 length
     * of each accepted record's own JSON. It grows only inside isPackageSizeTooBig and never
     * shrinks.
     */
    private var sizeOfPackage = sizeOfEmptyObject

    /**
     * Measures size as encoded UTF-8 bytes rather than characters, so "é" counts as 2; if the
     * catch branch runs, the record is charged 0 bytes.
     */
    private fun getBytes(s: String): Int {
        return try {
            val charset = Charset.forName("UTF-8")
            s.toByteArray(charset).size
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Checks and books in one step: when this returns false the bytes are already added to
     * sizeOfPackage, so callers must store the record afterwards or the total drifts upward.
     */
    private fun isPackageSizeTooBig(s: String): Boolean {
        val sizeToAdd = getBytes(s)
        return when {
            // A single record too large to fit even in an empty package cannot fit anywhere, so
            // this throws instead of returning true.
            sizeToAdd >= maxSizeOfPackageInBytes - sizeOfEmptyObject -> {
                throw PackageSizeException()
            }
            (sizeOfPackage + sizeToAdd) < maxSizeOfPackageInBytes -> {
                sizeOfPackage += sizeToAdd
                false
            }
            else -> {
                true
            }
        }
    }

    /**
     * Returns true when the record was stored, and false when the package is full or the type has
     * no branch below. It throws PackageSizeException for a record too large for any package, and
     * ClassCastException if recordType does not match the record's actual class.
     */
    fun <T : BulkDataRecord> add(bulkData: T): Boolean {

        // Each branch follows the same pattern: cast to the concrete type, size its JSON from the
        // shared serializer, and append only if it fits. A new record type needs a branch here, a
        // list, a term in getTotalSizeOfRecords and a block in extraction.
        when (bulkData.recordType) {
            BulkDataRecordType.GlucoseRecord -> { val l = bulkData as GlucoseRecord
                // Serialization happens before storing, so every accepted record has been
                // converted to JSON once just for sizing; extraction serializes it again through
                // its adapter.
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                glucoseRecords.add(l)
            }
            BulkDataRecordType.NotificationSettingsRecord -> { val l = bulkData as NotificationSettingsRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                notificationSettingsRecords.add(l)
            }
            BulkDataRecordType.CommunicationRecord -> { val l = bulkData as CommunicationRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                communicationRecords.add(l)
            }
            BulkDataRecordType.SmoothedGlucoseRecord -> { val l = bulkData as SmoothedGlucoseRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                smoothedGlucoseRecords.add(l)
            }
            BulkDataRecordType.MeterRecord -> { val l = bulkData as MeterRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                meterRecords.add(l)
            }
            BulkDataRecordType.SensorSessionRecord -> { val l = bulkData as SensorSessionRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                sensorSessionRecords.add(l)
            }
            BulkDataRecordType.AlertScheduleRecord -> { val l = bulkData as AlertScheduleRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                alertScheduleRecords.add(l)
            }
            BulkDataRecordType.UserEventRecord -> { val l = bulkData as UserEventRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                userEventRecords.add(l)
            }
            BulkDataRecordType.DeviceSettingsRecord -> { val l = bulkData as DeviceSettingsRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                deviceSettingsRecords.add(l)
            }
            BulkDataRecordType.UserActivityRecord -> { val l = bulkData as UserActivityRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                userActivityRecords.add(l)
            }
            BulkDataRecordType.ErrorLogRecord -> { val l = bulkData as ErrorLogRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                errorLogRecords.add(l)
            }
            BulkDataRecordType.CrashLogRecord -> { val l = bulkData as CrashLogRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                crashLogRecords.add(l)
            }
            BulkDataRecordType.TxDiagnosticRecord -> { val l = bulkData as TxDiagnosticRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                txDiagnosticRecords.add(l)
            }
            BulkDataRecordType.AlertEventRecord -> { val l = bulkData as AlertEventRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                alertEventRecords.add(l)
            }
            BulkDataRecordType.AlertSettingsRecord -> { val l = bulkData as AlertSettingsRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                alertSettingsRecords.add(l)
            }
            BulkDataRecordType.TxMotionRecord -> { val l = bulkData as TxMotionRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                txMotionRecords.add(l)
            }
            BulkDataRecordType.PenEventsRecord -> { val l = bulkData as PenEventsRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                insulinPenEventRecords.add(l)
            }
            BulkDataRecordType.PenDosesRecord -> { val l = bulkData as PenDosesRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                insulinPenDoseRecords.add(l)
            }
            BulkDataRecordType.InventoryRecord -> { val l = bulkData as InventoryRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.instance.serializer))) return false
                inventoryRecords.add(l)
            }
            else -> {
                // Types without a branch are rejected without touching the size total, so callers
                // cannot tell this apart from a full package by the return value alone.
                return false
            }
        }
        // Reached only after one of the typed branches stored the record.
        return true
    }

    /**
     * Counts records, not bytes: the sum of the sizes of all nineteen lists, so it is 0 for a
     * fresh package.
     */
    fun getTotalSizeOfRecords(): Int {
        return glucoseRecords.size +
                notificationSettingsRecords.size +
                communicationRecords.size +
                smoothedGlucoseRecords.size +
                meterRecords.size +
                sensorSessionRecords.size +
                alertScheduleRecords.size +
                userEventRecords.size +
                deviceSettingsRecords.size +
                userActivityRecords.size +
                errorLogRecords.size +
                crashLogRecords.size +
                txDiagnosticRecords.size +
                alertEventRecords.size +
                alertSettingsRecords.size +
                txMotionRecords.size +
                insulinPenEventRecords.size +
                insulinPenDoseRecords.size +
                inventoryRecords.size
    }
}

/**
 * Call after all adds are done. useSubscriber picks which header ID becomes the DataPost key, and
 * the !! throws NullPointerException if that ID was not set by the constructor. The result is
 * stored in dataPost as well as returned.
 */
fun BulkDataPackage.extractPostPatientData2Body(useSubscriber: Boolean = false): PostPatientData2Body {
    // Local lists are built first and then assigned to the package's entry containers, so each
    // call replaces the previous entries instead of adding to them.
    val privateDataContentEntries = mutableListOf<DefaultDataContent>()
    val privateDataManifestEntries = mutableListOf<DefaultDataManifest>()
    val publicDataContentEntries = mutableListOf<DefaultDataContent>()
    val publicDataManifestEntries = mutableListOf<DefaultDataManifest>()

    // Private Data
    if (txDiagnosticRecords.isNotEmpty()) {
        // One adapter instance feeds both the content entry and the manifest entry, so the two
        // stay paired for the same records. The five types from here through CommunicationRecord
        // go to the private side.
        TxDiagnosticRecordAdapter(txDiagnosticRecords).let {
            privateDataContentEntries.add(DefaultDataContent(it))
            privateDataManifestEntries.add(DefaultDataManifest(it))
            // The count is taken from the list size at extraction time, so records added after
            // this call are not counted.
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.TxDiagnosticRecord, txDiagnosticRecords.size))
        }
    }

    if (crashLogRecords.isNotEmpty()) {
        CrashLogRecordAdapter(crashLogRecords).let {
            privateDataContentEntries.add(DefaultDataContent(it))
            privateDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.CrashLogRecord, crashLogRecords.size))
        }
    }

    if (errorLogRecords.isNotEmpty()) {
        ErrorLogRecordAdapter(errorLogRecords).let {
            privateDataContentEntries.add(DefaultDataContent(it))
            privateDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.ErrorLogRecord, errorLogRecords.size))
        }
    }

    if (userActivityRecords.isNotEmpty()) {
        UserActivityRecordAdapter(userActivityRecords).let {
            privateDataContentEntries.add(DefaultDataContent(it))
            privateDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.UserActivityRecord, userActivityRecords.size))
        }
    }

    if (communicationRecords.isNotEmpty()) {
        CommunicationRecordAdapter(communicationRecords).let {
            privateDataContentEntries.add(DefaultDataContent(it))
            privateDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.CommunicationRecord, communicationRecords.size))
        }
    }

    // Public Data
    if (alertEventRecords.isNotEmpty()) {
        // This type and all the blocks after it go to the public side; the order of these blocks
        // sets the order of entries in each JSON array.
        AlertEventRecordAdapter(alertEventRecords).let {
            publicDataContentEntries.add(DefaultDataContent(it))
            publicDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.AlertEventRecord, alertEventRecords.size))
        }
    }

    if (alertScheduleRecords.isNotEmpty()) {
        AlertScheduleRecordAdapter(alertScheduleRecords).let {
            publicDataContentEntries.add(DefaultDataContent(it))
            publicDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.AlertScheduleRecord, alertScheduleRecords.size))
        }
    }

    if (alertSettingsRecords.isNotEmpty()) {
        AlertSettingsRecordAdapter(alertSettingsRecords).let {
            publicDataContentEntries.add(DefaultDataContent(it))
            publicDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.AlertSettingsRecord, alertSettingsRecords.size))
        }
    }

    if (deviceSettingsRecords.isNotEmpty()) {
        DeviceSettingsRecordAdapter(deviceSettingsRecords).let {
            publicDataContentEntries.add(DefaultDataContent(it))
            publicDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.DeviceSettingsRecord, deviceSettingsRecords.size))
        }
    }

    if (glucoseRecords.isNotEmpty()) {
        GlucoseRecordAdapter(glucoseRecords).let {
            publicDataContentEntries.add(DefaultDataContent(it))
            publicDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.GlucoseRecord, glucoseRecords.size))
        }
    }

    if (meterRecords.isNotEmpty()) {
        MeterRecordAdapter(meterRecords).let {
            publicDataContentEntries.add(DefaultDataContent(it))
            publicDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.MeterRecord, meterRecords.size))
        }
    }

    if (sensorSessionRecords.isNotEmpty()) {
        SensorSessionRecordAdapter(sensorSessionRecords).let {
            publicDataContentEntries.add(DefaultDataContent(it))
            publicDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.SensorSessionRecord, sensorSessionRecords.size))
        }
    }

    if (smoothedGlucoseRecords.isNotEmpty()) {
        SmoothedGlucoseRecordAdapter(smoothedGlucoseRecords).let {
            publicDataContentEntries.add(DefaultDataContent(it))
            publicDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.SmoothedGlucoseRecord, smoothedGlucoseRecords.size))
        }
    }

    if (txMotionRecords.isNotEmpty()) {
        TxMotionRecordAdapter(txMotionRecords).let {
            publicDataContentEntries.add(DefaultDataContent(it))
            publicDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.TxMotionRecord, txMotionRecords.size))
        }
    }

    if (notificationSettingsRecords.isNotEmpty()) {
        NotificationSettingsRecordAdapter(notificationSettingsRecords).let {
            publicDataContentEntries.add(DefaultDataContent(it))
            publicDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.NotificationSettingsRecord, notificationSettingsRecords.size))
        }
    }

    if (userEventRecords.isNotEmpty()) {
        UserEventRecordAdapter(userEventRecords).let {
            publicDataContentEntries.add(DefaultDataContent(it))
            publicDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.UserEventRecord, userEventRecords.size))
        }
    }

    if (insulinPenEventRecords.isNotEmpty()) {
        InsulinPenEventRecordAdapter(insulinPenEventRecords).let {
            publicDataContentEntries.add(DefaultDataContent(it))
            publicDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.PenEventsRecord, insulinPenEventRecords.size))
        }
    }

    if (insulinPenDoseRecords.isNotEmpty()) {
        InsulinPenDoseRecordAdapter(insulinPenDoseRecords).let {
            publicDataContentEntries.add(DefaultDataContent(it))
            publicDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.PenDosesRecord, insulinPenDoseRecords.size))
        }
    }

    if (inventoryRecords.isNotEmpty()) {
        InventoryRecordAdapter(inventoryRecords).let {
            publicDataContentEntries.add(DefaultDataContent(it))
            publicDataManifestEntries.add(DefaultDataManifest(it))
            recordCount.add(BulkDataRecordCount(BulkDataRecordType.InventoryRecord, inventoryRecords.size))
        }
    }

    // For a package with no records, all four entry lists are empty, and they are still serialized
    // and posted.
    this.privateDataContentEntries.entries = privateDataContentEntries
    this.privateDataManifestEntries.entries = privateDataManifestEntries
    this.publicDataContentEntries.entries = publicDataContentEntries
    this.publicDataManifestEntries.entries = publicDataManifestEntries

    // Each part becomes its own JSON string, and DataPost carries them as separate strings rather
    // than one combined document.
    val privateDataContentEntriesJson: String = SessionJson.instance.toJson(this.privateDataContentEntries)
    val privateDataManifestEntriesJson: String = SessionJson.instance.toJson(this.privateDataManifestEntries)
    val publicDataContentEntriesJson: String = SessionJson.instance.toJson(this.publicDataContentEntries)
    val publicDataManifestEntriesJson: String = SessionJson.instance.toJson(this.publicDataManifestEntries)
    val postHeaderContentJson: String = SessionJson.instance.toJson(this.postHeaderContent)

    // UUID.fromString throws IllegalArgumentException if the stored ID is not in UUID form; it
    // always is when the ID was set by this class's constructor.
    this.dataPost = if (useSubscriber) {
        // The subscriber variant passes an extra trailing argument of 1, which the patient variant
        // leaves out.
        DataPost(UUID.fromString(this.postHeaderContent.subscriberId!!), postHeaderContentJson, privateDataManifestEntriesJson, privateDataContentEntriesJson, publicDataManifestEntriesJson, publicDataContentEntriesJson, 1)
    } else {
        DataPost(UUID.fromString(this.postHeaderContent.patientId!!), postHeaderContentJson, privateDataManifestEntriesJson, privateDataContentEntriesJson, publicDataManifestEntriesJson, publicDataContentEntriesJson)
    }
    // The body wraps the same DataPost object that is kept on the package.
    return PostPatientData2Body(this.dataPost)
}

/**
 * Returns the package's own mutable list, not a copy. It is empty until extraction has run and
 * holds duplicates if extraction ran more than once.
 */
fun BulkDataPackage.getRecordCount(): List<BulkDataRecordCount> {
    return this.recordCount
}
