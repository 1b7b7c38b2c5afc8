package com.fendaria.bulk.core.models.external

import bulk.data.error.MaxLengthException
import bulk.data.model.BulkDataRecord
import bulk.data.model.BulkDataRecordType
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

/**
 * Pen doses record containing data about insulin pen
 *
 */
data class PenDosesRecord @Throws(MaxLengthException::class) constructor(
    // Dosing information

    /*
     * Unit of insulin dose amount.
     */
    @SerializedName("DoseUnit")
    var doseUnit: DoseUnit,

    /*
     * Algorithm or mechanism that calculated the dose
     */
    @SerializedName("DoseCalculation")
    val doseCalculation: DoseCalculation,

    /*
     * Indicates time confidence of when dose occurred on insulin pen
     */
    @SerializedName("DoseTimeConfidence")
    var doseTimeConfidence: DoseTimeConfidence,

    /*
     *Medication type being dosed.
     */
    @SerializedName("MedicationType")
    val medicationType: MedicationType,

    /*
     * Manufacturer information of the device sending the insulin dosing record
     */
    @SerializedName("DeviceManufacturer")
    val deviceManufacturer: String,

    /*
     * Model information of the device sending the insulin dosing record
     */
    @SerializedName("DeviceModel")
    val deviceModel: String,

    /*
     * Unique id of the device sending the insulin dosing record
     */
    @SerializedName("DeviceID")
    val deviceId: String,

    /*
     * Unique identifier for the record, use a GUID to prevent collision
     */
    @SerializedName("RecordID")
    val recordId: UUID,

    /*
     * Time a dose was delivered from the pen.
     */

    @SerializedName("DoseTime")
    var doseTime: Date,

    /*
     * Timestamp with date and time corresponding to the time when this record was acquired on a device.
     */
    @SerializedName("CommunicationTime")
    var communicationTime: Date,

    /*
     * Record status
     */
    @SerializedName("RecordStatus")
    val recordStatus: RecordStatus,

    /*
     * Last time anything in this record changed.
     */
    @SerializedName("RecordLastUpdateTime")
    var recordLastUpdateTime: Date,

    /*
     * Meta data that may be required by a processor of the record.
     * This field should be treated as a black box.
     */
    @SerializedName("MetaData")
    val metaData: String?,

    /*
     * Version label of the record. The content of the record should conform to this version
     */
    @SerializedName("RecordVersion")
    val recordVersion: String = "2.0",

    /*
     * Unique identifier for the dose
     */
    @SerializedName("DoseID")
    val doseId: UUID,

    /*
     * Insulin types
     */
    @SerializedName("ActionType")
    val actionType: PenInsulinType,

    /*
     * The date from which a record was sent to the data store.
     */
    @SerializedName("RecordedTime")
    var recordedTime: Date,

    /*
     * Long representation of medication
     */
    @SerializedName("MedicationLong")
    val medicationLong: String?,

    /*
     * Amount of insulin delivered in doseUnit
     */
    @SerializedName("DoseAmount")
    var doseAmount: Double? = null,

    /*
     * Temperature units of insulin pen
     */
    @SerializedName("TemperatureUnit")
    var temperatureUnit: TemperatureUnit? = null,

    /*
     * Amount of medication remaining in the pen.
     */
    @SerializedName("MedicationRemaining")
    var medicationRemaining: Double? = null,

    /*
     * Temperature of insulin pen.
     */
    @SerializedName("Temperature")
    var temperature: Double? = null,

    /*
     * The date at which a medication container started being used.
     */
    @SerializedName("MedicationContainerStartDate")
    var medicationContainerStartDate: Date? = null,

    /*
     * Determines if the dose record is a micro (prime) dose
     */
    @SerializedName("IsPrime")
    var isPrime: Boolean = false,

    /*
     * Determines if the dose record was entered by the user
     */
    @SerializedName("IsUserEntered")
    var isUserEntered: Boolean = false
) : BulkDataRecord {

    /**
     * The status of the insulin pen’s batteries
     */
    /**
     * Setter for batteryStatus that validates the string length
     *
     * @param batteryStatus the battery status to set
     * @throws MaxLengthException if the string length is greater than 40 characters
     */
    @SerializedName("BatteryStatus")
    var batteryStatus: String? = null
        // Kotlin has no checked exceptions. This annotation puts MaxLengthException in the JVM
        // setter signature, so Java callers must handle it.
        @Throws(MaxLengthException::class)
        set(batteryStatus) {
            // Null is always accepted and clears the value. Only non-null strings longer than the
            // limit throw, and a Kotlin assignment is the only path that runs this check. A
            // reflective field write, such as Gson's, skips it.
            if (batteryStatus != null && batteryStatus.length > BATTERY_STATUS_MAX_CHARACTERS) {
                throw MaxLengthException(
                    "batteryStatus",
                    BATTERY_STATUS_MAX_CHARACTERS
                )
            }
            // The assignment comes after the check, so a rejected value leaves the previous one in
            // place.
            field = batteryStatus
        }

    /**
     * The firmware version of  insulin pen.
     */
    /**
     * Setter for deviceFirmwareVersion that validates the string length
     *
     * @param deviceFirmwareVersion the firmware version to set
     * @throws MaxLengthException if the string length is greater than 40 characters
     */
    @SerializedName("DeviceFirmwareVersion")
    var deviceFirmwareVersion: String? = null
        @Throws(MaxLengthException::class)
        set(deviceFirmwareVersion) {
            if (deviceFirmwareVersion != null && deviceFirmwareVersion.length > DEVICE_FIRMWARE_VERSION_MAX_CHARACTERS) {
                throw MaxLengthException(
                    "deviceFirmwareVersion",
                    DEVICE_FIRMWARE_VERSION_MAX_CHARACTERS
                )
            }
            field = deviceFirmwareVersion
        }

    /**
     * The Hardware version of the insulin pen.
     */
    /**
     * Setter for deviceHardwareVersion that validates the string length
     *
     * @param deviceHardwareVersion the hardware version to set
     * @throws MaxLengthException if the string length is greater than 40 characters
     */
    @SerializedName("DeviceHardwareVersion")
    var deviceHardwareVersion: String? = null
        @Throws(MaxLengthException::class)
        set(deviceHardwareVersion) {
            if (deviceHardwareVersion != null && deviceHardwareVersion.length > DEVICE_HARDWARE_VERSION_MAX_CHARACTERS) {
                throw MaxLengthException(
                    "deviceHardwareVersion",
                    DEVICE_HARDWARE_VERSION_MAX_CHARACTERS
                )
            }
            field = deviceHardwareVersion
        }

    /**
     * The software version of the insulin pen.
     */
    /**
     * Setter for deviceSoftwareVersion that validates the string length
     *
     * @param deviceSoftwareVersion the software version to set
     * @throws MaxLengthException if the string length is greater than 40 characters
     */
    @SerializedName("DeviceSoftwareVersion")
    var deviceSoftwareVersion: String? = null
        @Throws(MaxLengthException::class)
        set(deviceSoftwareVersion) {
            if (deviceSoftwareVersion != null && deviceSoftwareVersion.length > DEVICE_SOFTWARE_VERSION_MAX_CHARACTERS) {
                throw MaxLengthException(
                    "deviceSoftwareVersion",
                    DEVICE_SOFTWARE_VERSION_MAX_CHARACTERS
                )
            }
            field = deviceSoftwareVersion
        }

    /**location where insulin was delivered**/
    @SerializedName("InjectionSite")
    var injectionSite: InjectionSite? = null

    /**
     * Short representation of medication data
     */
    /**
     * Setter for medication that validates the string length
     *
     * @param medication the medication data to set
     * @throws MaxLengthException if the string length is greater than 100 characters
     */
    @SerializedName("Medication")
    var medication: String? = null
        @Throws(MaxLengthException::class)
        set(medication) {
            if (medication != null && medication.length > MEDICATION_MAX_CHARACTERS) {
                throw MaxLengthException(
                    "medication",
                    MEDICATION_MAX_CHARACTERS
                )
            }
            field = medication
        }

    /**
     * Get the timestamp representing the date that a record was entered into the system
     *
     * @return Date representing when this record was recorded
     */
    val recordTimeStamp: Date
        get() = recordedTime

    /**
     * Get record type.
     */
    override fun getRecordType(): BulkDataRecordType = BulkDataRecordType.PenDosesRecord

    /**
     * Constructs new instance of PenDosesRecord and validates field lengths
     */
    init {
        // Every constructor call runs these checks, including data class copy(), so an over-long
        // value never yields an instance. They run in this order and report only the first field
        // that fails. A null metaData is skipped, and an empty string passes.
        if (metaData != null) {
            if (metaData.length > META_DATA_LONG_MAX_CHARACTERS) {
                throw MaxLengthException("metaData", META_DATA_LONG_MAX_CHARACTERS)
            }
        }
        // The limits are inclusive: a 40-character deviceId is accepted and a 41-character one
        // throws.
        if (deviceId.length > DEVICE_ID_MAX_CHARACTERS) {
            throw MaxLengthException("deviceId", DEVICE_ID_MAX_CHARACTERS)
        }
        if (deviceManufacturer.length > DEVICE_MANUFACTURER_MAX_CHARACTERS) {
            throw MaxLengthException(
                "deviceManufacturer",
                DEVICE_MANUFACTURER_MAX_CHARACTERS
            )
        }
        if (deviceModel.length > DEVICE_MODEL_MAX_CHARACTERS) {
            throw MaxLengthException("deviceModel", DEVICE_MODEL_MAX_CHARACTERS)
        }
        // The default "2.0" is 3 characters, well inside this limit, so only an explicit
        // recordVersion can fail here.
        if (recordVersion.length > RECORD_VERSION_MAX_CHARACTERS) {
            throw MaxLengthException(
                "recordVersion",
                RECORD_VERSION_MAX_CHARACTERS
            )
        }
        // medicationLong has the same 100-character limit as the short medication field.
        if (medicationLong != null && medicationLong.length > MEDICATION_LONG_MAX_CHARACTERS) {
            throw MaxLengthException("medicationLong", MEDICATION_LONG_MAX_CHARACTERS)
        }
    }

    /**
     * Converts the object to JSON
     *
     * @param jsonConverter the converter from object to JSON
     * @return the JSON converted object
     */
    fun toJson(jsonConverter: (Any?) -> String): String {
        // The record goes to the converter as is, so the output names follow the SerializedName
        // annotations only if the converter reads them. Properties declared in the class body are
        // still fields, so a field-based converter includes them.
        return jsonConverter(this)
    }

    // Properties declared in the class body are outside the primary constructor. Data class
    // equals, hashCode, toString and copy ignore them, and a copy resets them to null or false.
    companion object {
        //StringMaxLengthConstants
        const val META_DATA_LONG_MAX_CHARACTERS = 8000
        /**
         * Lengths are counted in UTF-16 chars, as String.length returns, so a character outside
         * the Basic Multilingual Plane counts as two.
         */
        const val DEVICE_ID_MAX_CHARACTERS = 40
        const val RECORD_VERSION_MAX_CHARACTERS = 40
        /**
         * This matches the literal default of recordVersion, but the constructor does not read
         * this constant. Changing one leaves the other unchanged.
         */
        const val RECORD_VERSION_DEFAULT = "2.0"
        const val DEVICE_MANUFACTURER_MAX_CHARACTERS = 40
        const val DEVICE_MODEL_MAX_CHARACTERS = 40
        const val MEDICATION_MAX_CHARACTERS = 100
        const val MEDICATION_LONG_MAX_CHARACTERS = 100
        const val BATTERY_STATUS_MAX_CHARACTERS = 40
        const val DEVICE_FIRMWARE_VERSION_MAX_CHARACTERS = 40
        const val DEVICE_HARDWARE_VERSION_MAX_CHARACTERS = 40
        const val DEVICE_SOFTWARE_VERSION_MAX_CHARACTERS = 40
    }
}
