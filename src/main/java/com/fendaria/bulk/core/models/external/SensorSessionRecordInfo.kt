/*
 * Models sensor session records in two versions under one sealed parent, whose systemTime gives
 * callers a common timestamp. Gson takes the JSON keys from the SerializedName annotations. V1
 * passes its recordedSystemTime up as systemTime. V2 passes recordedDisplayTime up instead and
 * builds its system time string from that value.
 */
package com.fendaria.bulk.core.models.external

import com.google.gson.annotations.SerializedName
import java.util.Date

sealed class SensorSessionRecordInfo(val systemTime: Date) {

    /**
     * Version "1.0" record, in which the display and system times are separate Date values from
     * the caller and systemTime mirrors recordedSystemTime.
     */
    data class SensorSessionRecordInfoV1(
        @SerializedName("RecordVersion")
        var recordVersion: String = "1.0",

        @SerializedName("RecordedDisplayTime")
        var recordedDisplayTime: Date,

        @SerializedName("RecordedSystemTime")
        var recordedSystemTime: Date,

        @SerializedName("SessionState")
        var sessionState: SensorSessionState,

        @SerializedName("TransmitterId")
        var transmitterId: String,

        @SerializedName("TransmitterTime")
        var transmitterTime: Int
        )
        : SensorSessionRecordInfo(recordedSystemTime)

    /**
     * Version "1.1" record that adds session and warmup lengths, calibration type and session id.
     * recordedDisplayTime is val, so the parent's systemTime and the derived string cannot drift
     * apart.
     */
    data class SensorSessionRecordInfoV2(
        @SerializedName("RecordVersion")
        var recordVersion: String = "1.1",

        @SerializedName("RecordedDisplayTime")
        val recordedDisplayTime: Date,

        @SerializedName("SessionState")
        var sessionState: SensorSessionState,

        @SerializedName("TransmitterId")
        var transmitterId: String,

        @SerializedName("TransmitterTime")
        var transmitterTime: Int,

        @SerializedName("SensorSessionLength")
        var sensorSessionLength: Long,

        @SerializedName("SensorWarmupLength")
        var sensorWarmupLength: Long,

        @SerializedName("SessionCalibrationType")
        var sessionCalibrationType: SensorCalibrationState,

        @SerializedName("SessionId")
        var sessionId: String
    )
        : SensorSessionRecordInfo(recordedDisplayTime) {

        // Derived from the display time, not part of the data class components
        @SerializedName("RecordedSystemTime")
        val recordedSystemTime: String = recordedDisplayTime.toIso8601UtcFormat()
    }

}
