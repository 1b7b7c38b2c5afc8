/*
 * Holds one pen event as a bulk-data record whose fields serialize under the PascalCase keys given
 * in each @SerializedName annotation. The constructor takes the event, device and timing values
 * plus optional metadata and rejects null for every argument except metaData. It then checks
 * lengths in a fixed order, so the first oversized field is the one reported in
 * MaxLengthException. Medication, dose, communication time and device-version fields are filled in
 * afterwards through setters, which apply the same length rule but let null through. toJson hands
 * the whole object to a converter supplied by the caller, so that function alone decides the
 * output format.
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

import bulk.data.error.MaxLengthException;
import bulk.data.model.BulkDataRecord;
import bulk.data.model.BulkDataRecordType;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.UUID;

public final class PenEventsRecord implements BulkDataRecord {

    /**
     * Limits are compared with String.length(), so they count UTF-16 code units, and a value
     * exactly at its limit is accepted. The setters write 40 and 100 as literals rather than
     * reading these constants, so changing a constant does not change the check in its setter.
     */
    public static final int DEVICE_FIRMWARE_VERSION_MAX_CHARACTERS = 40;
    public static final int DEVICE_HARDWARE_VERSION_MAX_CHARACTERS = 40;
    public static final int DEVICE_ID_MAX_CHARACTERS = 40;
    public static final int DEVICE_MANUFACTURER_MAX_CHARACTERS = 40;
    public static final int DEVICE_MODEL_MAX_CHARACTERS = 40;
    public static final int DEVICE_SOFTWARE_VERSION_MAX_CHARACTERS = 40;
    public static final int EVENT_DESCRIPTION_MAX_CHARACTERS = 100;
    public static final int EVENT_NAME_MAX_CHARACTERS = 20;
    public static final int MEDICATION_LONG_MAX_CHARACTERS = 100;
    public static final int MEDICATION_MAX_CHARACTERS = 100;
    /**
     * Only the constructor enforces this limit, and it is applied to metaData, not to
     * medicationLong.
     */
    public static final int META_DATA_LONG_MAX_CHARACTERS = 8000;
    /**
     * Same text that the mask constructor puts in place of the caller's recordVersion.
     */
    public static final String RECORD_VERSION_DEFAULT = "2.0";
    public static final int RECORD_VERSION_MAX_CHARACTERS = 40;
    public static final Companion Companion = new Companion(null);
    /**
     * May stay null: no constructor argument sets it, and its setter accepts null.
     */
    @SerializedName("CommunicationTime")
    private Date communicationTime;
    @SerializedName("DeviceFirmwareVersion")
    private String deviceFirmwareVersion;
    @SerializedName("DeviceHardwareVersion")
    private String deviceHardwareVersion;
    @SerializedName("DeviceSoftwareVersion")
    private String deviceSoftwareVersion;
    @SerializedName("DoseID")
    private UUID doseID;
    @SerializedName("Medication")
    private String medication;
    @SerializedName("MedicationLong")
    private String medicationLong;
    @SerializedName("MedicationType")
    private MedicationType medicationType;
    /**
     * Final and set only by the constructor, so the constructor's length checks on final fields
     * hold for the object's whole life.
     */
    @SerializedName("EventName")
    private final String eventName;
    @SerializedName("EventDescription")
    private final String eventDescription;
    @SerializedName("EventType")
    private final PenEventTypeLevel eventType;
    /**
     * Not final: setRecordedTime can replace it later, but never with null.
     */
    @SerializedName("RecordedTime")
    private Date recordedTime;
    @SerializedName("DeviceManufacturer")
    private final String deviceManufacturer;
    @SerializedName("DeviceModel")
    private final String deviceModel;
    @SerializedName("DeviceID")
    private final String deviceId;
    @SerializedName("RecordID")
    private final UUID recordId;
    @SerializedName("EventTime")
    private Date eventTime;
    @SerializedName("RecordVersion")
    private final String recordVersion;
    /**
     * The only constructor argument allowed to be null, and the length check skips it when it is
     * null.
     */
    @SerializedName("MetaData")
    private final String metaData;

    @Override
    public final BulkDataRecordType getRecordType() {
        return BulkDataRecordType.PenEventsRecord;
    }

    public final UUID getRecordId() {
        return this.recordId;
    }

    public final Date getRecordedTime() {
        return this.recordedTime;
    }

    public final Date getEventTime() {
        return this.eventTime;
    }

    /**
     * Passing null throws NullPointerException before the field changes, so a constructed record
     * never holds a null eventTime.
     */
    public final void setEventTime(Date eventTime) {
        Intrinsics.checkNotNullParameter(eventTime, "<set-?>");
        this.eventTime = eventTime;
    }

    public final Date getCommunicationTime() {
        return this.communicationTime;
    }

    /**
     * Unlike the other Date setters, this one accepts null.
     */
    public final void setCommunicationTime(Date communicationTime) {
        this.communicationTime = communicationTime;
    }

    public final void setRecordedTime(Date recordedTime) {
        Intrinsics.checkNotNullParameter(recordedTime, "<set-?>");
        this.recordedTime = recordedTime;
    }

    public final String getDeviceFirmwareVersion() {
        return this.deviceFirmwareVersion;
    }

    /**
     * Stores null or any string of up to 40 characters. A 41-character string throws and leaves
     * the previous value in place, because the assignment sits only on the passing branch.
     */
    public final void setDeviceFirmwareVersion(String deviceFirmwareVersion) throws MaxLengthException {
        if (deviceFirmwareVersion == null || deviceFirmwareVersion.length() <= 40) {
            this.deviceFirmwareVersion = deviceFirmwareVersion;
            return;
        }
        throw new MaxLengthException("deviceFirmwareVersion", 40);
    }

    public final String getDeviceHardwareVersion() {
        return this.deviceHardwareVersion;
    }

    public final void setDeviceHardwareVersion(String deviceHardwareVersion) throws MaxLengthException {
        if (deviceHardwareVersion == null || deviceHardwareVersion.length() <= 40) {
            this.deviceHardwareVersion = deviceHardwareVersion;
            return;
        }
        throw new MaxLengthException("deviceHardwareVersion", 40);
    }

    public final String getDeviceSoftwareVersion() {
        return this.deviceSoftwareVersion;
    }

    public final void setDeviceSoftwareVersion(String deviceSoftwareVersion) throws MaxLengthException {
        if (deviceSoftwareVersion == null || deviceSoftwareVersion.length() <= 40) {
            this.deviceSoftwareVersion = deviceSoftwareVersion;
            return;
        }
        throw new MaxLengthException("deviceSoftwareVersion", 40);
    }

    public final UUID getDoseID() {
        return this.doseID;
    }

    public final void setDoseID(UUID doseID) {
        this.doseID = doseID;
    }

    public final MedicationType getMedicationType() {
        return this.medicationType;
    }

    public final void setMedicationType(MedicationType medicationType) {
        this.medicationType = medicationType;
    }

    public final String getMedication() {
        return this.medication;
    }

    /**
     * Same pattern as the device-version setters, but with a limit of 100. For example, 100
     * characters are stored and 101 throw.
     */
    public final void setMedication(String medication) throws MaxLengthException {
        if (medication == null || medication.length() <= 100) {
            this.medication = medication;
            return;
        }
        throw new MaxLengthException("medication", 100);
    }

    public final String getMedicationLong() {
        return this.medicationLong;
    }

    /**
     * Also capped at 100, the same limit as medication.
     */
    public final void setMedicationLong(String medicationLong) throws MaxLengthException {
        if (medicationLong == null || medicationLong.length() <= 100) {
            this.medicationLong = medicationLong;
            return;
        }
        throw new MaxLengthException("medicationLong", 100);
    }

    /**
     * Returns the same field as getRecordedTime.
     */
    public final Date getRecordTimeStamp() {
        return this.recordedTime;
    }

    public final String getMetaData() {
        return this.metaData;
    }

    public final String getRecordVersion() {
        return this.recordVersion;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final String getDeviceManufacturer() {
        return this.deviceManufacturer;
    }

    public final String getDeviceModel() {
        return this.deviceModel;
    }

    public final String getEventName() {
        return this.eventName;
    }

    public final String getEventDescription() {
        return this.eventDescription;
    }

    public final PenEventTypeLevel getEventType() {
        return this.eventType;
    }

    /**
     * Passes this record to the converter and returns its result unchanged; a null converter
     * throws before the call.
     */
    public final String toJson(Function1<Object, String> jsonConverter) {
        Intrinsics.checkNotNullParameter(jsonConverter, "jsonConverter");
        return jsonConverter.invoke(this);
    }

    /**
     * Null checks run before any assignment, and the length checks run after all fields are
     * assigned. A failing check therefore throws from the constructor and no record escapes.
     * recordId, eventType and the dates have no length check.
     */
    public PenEventsRecord(String eventName, String eventDescription, PenEventTypeLevel eventType, Date recordedTime, String deviceManufacturer, String deviceModel, String deviceId, UUID recordId, Date eventTime, String recordVersion, String metaData) throws MaxLengthException {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(eventDescription, "eventDescription");
        Intrinsics.checkNotNullParameter(eventType, "eventType");
        Intrinsics.checkNotNullParameter(recordedTime, "recordedTime");
        Intrinsics.checkNotNullParameter(deviceManufacturer, "deviceManufacturer");
        Intrinsics.checkNotNullParameter(deviceModel, "deviceModel");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(recordId, "recordId");
        Intrinsics.checkNotNullParameter(eventTime, "eventTime");
        Intrinsics.checkNotNullParameter(recordVersion, "recordVersion");
        this.eventName = eventName;
        this.eventDescription = eventDescription;
        this.eventType = eventType;
        this.recordedTime = recordedTime;
        this.deviceManufacturer = deviceManufacturer;
        this.deviceModel = deviceModel;
        this.deviceId = deviceId;
        this.recordId = recordId;
        this.eventTime = eventTime;
        this.recordVersion = recordVersion;
        this.metaData = metaData;
        // Checks run in this order: eventName, eventDescription, metaData, deviceId,
        // deviceManufacturer, deviceModel, recordVersion. For example, with a 25-character name
        // and a 50-character deviceId, the exception names eventName with a limit of 20.
        if (this.eventName.length() > EVENT_NAME_MAX_CHARACTERS) {
            throw new MaxLengthException("eventName", EVENT_NAME_MAX_CHARACTERS);
        } else if (this.eventDescription.length() > EVENT_DESCRIPTION_MAX_CHARACTERS) {
            throw new MaxLengthException("eventDescription", EVENT_DESCRIPTION_MAX_CHARACTERS);
        } else if (this.metaData != null && this.metaData.length() > META_DATA_LONG_MAX_CHARACTERS) {
            throw new MaxLengthException("metaData", META_DATA_LONG_MAX_CHARACTERS);
        } else if (this.deviceId.length() > DEVICE_ID_MAX_CHARACTERS) {
            throw new MaxLengthException("deviceId", DEVICE_ID_MAX_CHARACTERS);
        } else if (this.deviceManufacturer.length() > DEVICE_MANUFACTURER_MAX_CHARACTERS) {
            throw new MaxLengthException("deviceManufacturer", DEVICE_MANUFACTURER_MAX_CHARACTERS);
        } else if (this.deviceModel.length() > DEVICE_MODEL_MAX_CHARACTERS) {
            throw new MaxLengthException("deviceModel", DEVICE_MODEL_MAX_CHARACTERS);
        } else if (this.recordVersion.length() > RECORD_VERSION_MAX_CHARACTERS) {
            throw new MaxLengthException("recordVersion", RECORD_VERSION_MAX_CHARACTERS);
        }
    }

    // Bit 0x200 of the mask selects the default record version.
    public PenEventsRecord(String eventName, String eventDescription, PenEventTypeLevel eventType, Date recordedTime, String deviceManufacturer, String deviceModel, String deviceId, UUID recordId, Date eventTime, String recordVersion, String metaData, int defaultsMask, DefaultConstructorMarker marker) throws MaxLengthException {
        // 512 is 0x200. With mask 512 the caller's recordVersion is ignored, even if null, and
        // "2.0" is used. With mask 0 the caller's value goes through and must be non-null. No
        // other mask bit has any effect, and the marker is never read.
        this(eventName, eventDescription, eventType, recordedTime, deviceManufacturer, deviceModel, deviceId, recordId, eventTime, (defaultsMask & 512) != 0 ? "2.0" : recordVersion, metaData);
    }

    /**
     * Holds no members, and both of its constructors do nothing.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
