package com.fendaria.bulk.internal.model

import com.fendaria.bulk.internal.json.DataPost
import com.fendaria.bulk.internal.json.DefaultDataContent
import com.fendaria.bulk.internal.json.DefaultDataManifest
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
import bulk.data.model.BulkDataRecordCount
import bulk.data.model.BulkDataRecordType
import sdk.bulk.shared.util.json.BulkJson
import java.util.UUID

/**
 * Builds the request body from whichever record lists hold data. It fills the four entry wrappers
 * on this package, sets dataPost and adds one count per non-empty record type to recordCount. With
 * useSubscriber the post is keyed by postHeaderContent.subscriberId, otherwise by patientId. The
 * chosen id must be non-null and a valid UUID string, or this throws.
 */
fun BulkDataPackage.extractPostPatientData2Body(useSubscriber: Boolean = false): PostPatientData2Body {
    // Content and manifest entries are always added in pairs. Index i of each content list matches
    // index i of its manifest list, so keep every add inside the same block.
    val privateDataContentEntries = mutableListOf<DefaultDataContent>()
    val privateDataManifestEntries = mutableListOf<DefaultDataManifest>()
    val publicDataContentEntries = mutableListOf<DefaultDataContent>()
    val publicDataManifestEntries = mutableListOf<DefaultDataManifest>()

    // Private Data
    if (txDiagnosticRecords.isNotEmpty()) {
        TxDiagnosticRecordAdapter(txDiagnosticRecords).let {
            privateDataContentEntries.add(DefaultDataContent(it))
            privateDataManifestEntries.add(DefaultDataManifest(it))
            // Each count is the size of the list handed to the adapter. Three glucose records, for
            // example, add (GlucoseRecord, 3).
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
            // The pen lists are counted under PenEventsRecord and PenDosesRecord, not under names
            // built from the list names.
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

    // The wrappers must hold the new lists before serialization, because the JSON below is taken
    // from these wrapper objects. The local lists only hold the entries.
    this.privateDataContentEntries.entries = privateDataContentEntries
    this.privateDataManifestEntries.entries = privateDataManifestEntries
    this.publicDataContentEntries.entries = publicDataContentEntries
    this.publicDataManifestEntries.entries = publicDataManifestEntries

    // If every record list is empty, these wrappers are serialized with empty entry lists rather
    // than omitted.
    val privateDataContentEntriesJson: String = BulkJson.toJson(this.privateDataContentEntries)
    val privateDataManifestEntriesJson: String = BulkJson.toJson(this.privateDataManifestEntries)
    val publicDataContentEntriesJson: String = BulkJson.toJson(this.publicDataContentEntries)
    val publicDataManifestEntriesJson: String = BulkJson.toJson(this.publicDataManifestEntries)
    val postHeaderContentJson: String = BulkJson.toJson(this.postHeaderContent)

    this.dataPost = if (useSubscriber) {
        // A null subscriberId fails at !! with a NullPointerException, and a malformed one fails
        // in UUID.fromString. Only this branch passes the trailing 1 to DataPost.
        DataPost(UUID.fromString(this.postHeaderContent.subscriberId!!), postHeaderContentJson, privateDataManifestEntriesJson, privateDataContentEntriesJson, publicDataManifestEntriesJson, publicDataContentEntriesJson, 1)
    } else {
        DataPost(UUID.fromString(this.postHeaderContent.patientId!!), postHeaderContentJson, privateDataManifestEntriesJson, privateDataContentEntriesJson, publicDataManifestEntriesJson, publicDataContentEntriesJson)
    }
    // dataPost stays stored on the package as well as being wrapped here, so later reads of
    // this.dataPost see this post.
    return PostPatientData2Body(this.dataPost)
}

/**
 * Returns the package's own list, not a snapshot. Counts added by later
 * extractPostPatientData2Body calls appear in it.
 */
fun BulkDataPackage.getRecordCount(): List<BulkDataRecordCount> {
    return this.recordCount
}
