/*
 * Alert kinds exchanged as JSON through Gson, which writes and reads each constant by its
 * @SerializedName string rather than by its Java name or position. Most strings match the constant
 * names exactly, but a few keep upper-case acronyms that the Java names drop. An incoming string
 * that matches no annotation is read as null by Gson's enum handling, so callers must cope with a
 * null alert name.
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum AlertName {
    @SerializedName("Fall")
    Fall,
    @SerializedName("High")
    High,
    @SerializedName("Low")
    Low,
    @SerializedName("OutOfRange")
    OutOfRange,
    @SerializedName("Rise")
    Rise,
    @SerializedName("FixedLow")
    FixedLow,
    @SerializedName("UrgentLowSoon")
    UrgentLowSoon,
    @SerializedName("NoReadings")
    NoReadings,

    /**
     * Constants can be reordered without changing the JSON, since Gson never uses the ordinal;
     * code that calls ordinal() or values() would see the new positions, though.
     */
    @SerializedName("Default")
    Default,
    @SerializedName("NoData")
    NoData,
    @SerializedName("LowWedge")
    LowWedge,
    @SerializedName("HighWedge")
    HighWedge,
    @SerializedName("TwoStartupCalibrations")
    TwoStartupCalibrations,
    @SerializedName("SecondStartupCalibration")
    SecondStartupCalibration,
    @SerializedName("FailedSensor")
    FailedSensor,
    @SerializedName("LowTransmitterBattery")
    LowTransmitterBattery,
    @SerializedName("SensorExpiration24Hr")
    SensorExpiration24Hr,
    @SerializedName("SensorExpiration6Hr")
    SensorExpiration6Hr,
    @SerializedName("SensorExpiration2Hr")
    SensorExpiration2Hr,
    @SerializedName("SensorExpiration30Min")
    SensorExpiration30Min,
    @SerializedName("SensorExpiration0Min")
    SensorExpiration0Min,
    @SerializedName("CalibrationRequired")
    CalibrationRequired,
    @SerializedName("TransmitterError")
    TransmitterError,
    @SerializedName("CalibrationRequested")
    CalibrationRequested,
    @SerializedName("LongActingDoseReminder1")
    LongActingDoseReminder1,
    @SerializedName("LongActingDoseReminder2")
    LongActingDoseReminder2,
    /**
     * The JSON text is "TransmitterEOL3Weeks", not the Java name; renaming the constant leaves the
     * JSON unchanged, but editing the annotation stops it matching data already written.
     */
    @SerializedName("TransmitterEOL3Weeks")
    TransmitterEol3Weeks,
    @SerializedName("TransmitterEOL2Weeks")
    TransmitterEol2Weeks,
    @SerializedName("TransmitterEOLLastSession")
    TransmitterEolLastSession,
    @SerializedName("TransmitterEOLReplace")
    TransmitterEolReplace,
    @SerializedName("SensorNoise")
    SensorNoise,
    @SerializedName("NoBluetooth")
    NoBluetooth,
    @SerializedName("LocationServicesOff")
    LocationServicesOff,
    @SerializedName("TransmitterNotFound")
    TransmitterNotFound,
    @SerializedName("DiskSpaceOk")
    DiskSpaceOk,
    @SerializedName("DiskSpaceLow")
    DiskSpaceLow,
    @SerializedName("DiskSpaceVeryLow")
    DiskSpaceVeryLow,
    @SerializedName("DiskSpaceCritical")
    DiskSpaceCritical,
    @SerializedName("PairingRequest")
    PairingRequest,
    @SerializedName("TerminatedAlert")
    TerminatedAlert,
    /**
     * Same pattern: the JSON text keeps "SQL" in capitals while the Java name uses Sql.
     */
    @SerializedName("RecoverableSQLError")
    RecoverableSqlError,
    @SerializedName("UnrecoverableSQLError")
    UnrecoverableSqlError,
    @SerializedName("TransmitterCompatibility")
    TransmitterCompatibility,
    @SerializedName("CoarseLocationOff")
    CoarseLocationOff,
    @SerializedName("SensorFailedDueToRestart")
    SensorFailedDueToRestart,
    @SerializedName("TransmitterPaired")
    TransmitterPaired,
    @SerializedName("OptedOutDataSharingDisabled")
    OptedOutDataSharingDisabled;
}
