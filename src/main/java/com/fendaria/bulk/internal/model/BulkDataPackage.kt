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
import com.fendaria.bulk.internal.json.DefaultDataContentEntries
import com.fendaria.bulk.internal.json.DefaultDataManifestEntries
import com.fendaria.bulk.internal.json.PostHeaderContent
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.LinkedList
import java.util.UUID

class BulkDataPackage(dataStreamType: String, transmitterID: String, sequenceNumber: Int, accountId: UUID, isSubscriber: Boolean = false) {
    companion object {
        private const val sizeOfEmptyObject = 1530
        private const val sizeOfEmptySingleSubObject = 45
        private const val countOfRecordArrays = 17
        // 1MB
        const val maxSizeOfPackageInBytes: Long = 1 * 1024 * 1024
    }
    var postHeaderContent: PostHeaderContent = PostHeaderContent()
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var dataPost: DataPost

    /**
     * Fills the header once at construction; later changes to it are up to the caller.
     */
    init {
        postHeaderContent.receiverNumber = ""
        postHeaderContent.sourceStream = dataStreamType
        postHeaderContent.tag = ""
        postHeaderContent.transmitterNumber = transmitterID
        postHeaderContent.sequenceNumber = sequenceNumber

        // Only one of subscriberId and patientId is set from accountId, depending on isSubscriber.
        // The other keeps its PostHeaderContent default.
        if (isSubscriber) {
            postHeaderContent.subscriberId = accountId.toString()
        } else {
            postHeaderContent.patientId = accountId.toString()
        }
    }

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

    internal var privateDataContentEntries = DefaultDataContentEntries()
    internal var privateDataManifestEntries = DefaultDataManifestEntries()
    internal var publicDataContentEntries = DefaultDataContentEntries()
    internal var publicDataManifestEntries = DefaultDataManifestEntries()

    internal val recordCount = ArrayList<BulkDataRecordCount>()

    /**
     * Starts at the estimated size of a package with no records, so the first record is measured
     * against 1,048,576 - 1530 bytes.
     */
    private var sizeOfPackage = sizeOfEmptyObject

    /**
     * Counts bytes, not characters, because the limit is in bytes. For example, "é" is one
     * character but two UTF-8 bytes.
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
     * Keeps a running UTF-8 byte estimate. A record is counted only when accepted, so a rejected
     * record leaves the total unchanged. Returns true when the record would not fit, and throws
     * when it could never fit.
     */
    private fun isPackageSizeTooBig(s: String): Boolean {
        val sizeToAdd = getBytes(s)
        return when {
            // A single record larger than the whole limit cannot fit even in an empty package, so
            // this throws instead of returning true.
            sizeToAdd > maxSizeOfPackageInBytes -> {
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
     * Returns false when the record would push the package past the size limit, or when its type
     * has no list here. In either case the package is unchanged, and the caller can start a new
     * package for that record. Throws PackageSizeException for a record that exceeds the limit on
     * its own.
     */
    fun <T : BulkDataRecord> add(bulkData: T): Boolean {

        when (bulkData.recordType) {
            // Each branch casts by recordType. A record whose recordType does not match its class
            // throws ClassCastException before any size is counted. The record is serialized here
            // only to measure it. Each type goes to its own list in arrival order.
            BulkDataRecordType.GlucoseRecord -> { val l = bulkData as GlucoseRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                glucoseRecords.add(l)
            }
            BulkDataRecordType.NotificationSettingsRecord -> { val l = bulkData as NotificationSettingsRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                notificationSettingsRecords.add(l)
            }
            BulkDataRecordType.CommunicationRecord -> { val l = bulkData as CommunicationRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                communicationRecords.add(l)
            }
            BulkDataRecordType.SmoothedGlucoseRecord -> { val l = bulkData as SmoothedGlucoseRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                smoothedGlucoseRecords.add(l)
            }
            BulkDataRecordType.MeterRecord -> { val l = bulkData as MeterRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                meterRecords.add(l)
            }
            BulkDataRecordType.SensorSessionRecord -> { val l = bulkData as SensorSessionRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                sensorSessionRecords.add(l)
            }
            BulkDataRecordType.AlertScheduleRecord -> { val l = bulkData as AlertScheduleRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                alertScheduleRecords.add(l)
            }
            BulkDataRecordType.UserEventRecord -> { val l = bulkData as UserEventRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                userEventRecords.add(l)
            }
            BulkDataRecordType.DeviceSettingsRecord -> { val l = bulkData as DeviceSettingsRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                deviceSettingsRecords.add(l)
            }
            BulkDataRecordType.UserActivityRecord -> { val l = bulkData as UserActivityRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                userActivityRecords.add(l)
            }
            BulkDataRecordType.ErrorLogRecord -> { val l = bulkData as ErrorLogRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                errorLogRecords.add(l)
            }
            BulkDataRecordType.CrashLogRecord -> { val l = bulkData as CrashLogRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                crashLogRecords.add(l)
            }
            BulkDataRecordType.TxDiagnosticRecord -> { val l = bulkData as TxDiagnosticRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                txDiagnosticRecords.add(l)
            }
            BulkDataRecordType.AlertEventRecord -> { val l = bulkData as AlertEventRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                alertEventRecords.add(l)
            }
            BulkDataRecordType.AlertSettingsRecord -> { val l = bulkData as AlertSettingsRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                alertSettingsRecords.add(l)
            }
            BulkDataRecordType.TxMotionRecord -> { val l = bulkData as TxMotionRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                txMotionRecords.add(l)
            }
            BulkDataRecordType.PenEventsRecord -> { val l = bulkData as PenEventsRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                insulinPenEventRecords.add(l)
            }
            BulkDataRecordType.PenDosesRecord -> { val l = bulkData as PenDosesRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                insulinPenDoseRecords.add(l)
            }
            BulkDataRecordType.InventoryRecord -> { val l = bulkData as InventoryRecord
                if(isPackageSizeTooBig(l.toJson(SessionJson.serializer()))) return false
                inventoryRecords.add(l)
            }
            else -> {
                return false
            }
        }
        return true
    }

    /**
     * Returns the number of records across all lists, not bytes. For example, 3 glucose and 2
     * meter records give 5.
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
