/*
 * Algorithm states, each carrying a fixed integer code in addition to the text Gson uses for JSON.
 * The codes fall in two runs: 0x00 to 0x16 for the general states and 0x81 to 0x8f for the
 * CalState_ group, whose codes all have the 0x80 bit set. JSON uses only the annotated names, so
 * the codes matter only where getValue is read.
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum AlgorithmState {
    @SerializedName("None")
    None(0x00),
    @SerializedName("NotStarted")
    NotStarted(0x01),
    @SerializedName("StartUp")
    StartUp(0x02),
    @SerializedName("StartUpWithNoiseComputation")
    StartUpWithNoiseComputation(0x03),
    @SerializedName("FirstOfTwoBGsNeeded")
    FirstOfTwoBgsNeeded(0x04),
    @SerializedName("SecondOfTwoBGsNeeded")
    SecondOfTwoBgsNeeded(0x05),
    @SerializedName("InCalibration")
    InCalibration(0x06),
    @SerializedName("TimeForNextCalibration")
    TimeForNextCalibration(0x07),
    @SerializedName("HighWedgeError")
    HighWedgeError(0x08),
    @SerializedName("LowWedgeError")
    LowWedgeError(0x09),
    @SerializedName("LinearityFitError")
    LinearityFitError(0x0a),
    @SerializedName("CountsAberration")
    CountsAberration(0x0b),
    @SerializedName("ResidualAberration")
    ResidualAberration(0x0c),
    @SerializedName("OutOfCalDueToOutlier")
    OutOfCalDueToOutlier(0x0d),
    /**
     * InCalButBGConfirmationNeeded keeps the BG capitals in both its Java name and its JSON text.
     */
    @SerializedName("InCalButBGConfirmationNeeded")
    InCalButBGConfirmationNeeded(0x0e),
    @SerializedName("SessionExpired")
    SessionExpired(0x0f),
    @SerializedName("SessionFailedDueToUnrecoverableError")
    SessionFailedDueToUnrecoverableError(0x10),
    @SerializedName("SessionFailedDueToTransmitterError")
    SessionFailedDueToTransmitterError(0x11),
    @SerializedName("TemporarySensorFailure")
    TemporarySensorFailure(0x12),
    @SerializedName("SensorFailedDueToProgressiveSensorDecline")
    SensorFailedDueToProgressiveSensorDecline(0x13),
    @SerializedName("SensorFailedDueToHighCountsAberration")
    SensorFailedDueToHighCountsAberration(0x14),
    @SerializedName("SensorFailedDueToLowCountsAberration")
    SensorFailedDueToLowCountsAberration(0x15),
    @SerializedName("SensorFailedDueToRestart")
    SensorFailedDueToRestart(0x16),

    /**
     * The CalState_ strings keep an underscore that the Java names drop; for example,
     * CalStateInCalDisplay is written as "CalState_InCalDisplay" and has code 0x87, which is 135.
     */
    @SerializedName("CalState_StartUp")
    CalStateStartUp(0x81),
    @SerializedName("CalState_FirstOfTwoCalibrationsNeeded")
    CalStateFirstOfTwoCalibrationsNeeded(0x82),
    @SerializedName("CalState_HighWedgeDisplayWithFirstBG")
    CalStateHighWedgeDisplayWithFirstBg(0x83),
    @SerializedName("CalState_LowWedgeDisplayWithFirstBG")
    CalStateLowWedgeDisplayWithFirstBg(0x84),
    @SerializedName("CalState_SecondOfTwoCalibrationsNeeded")
    CalStateSecondOfTwoCalibrationsNeeded(0x85),
    @SerializedName("CalState_InCalTransmitter")
    CalStateInCalTransmitter(0x86),
    @SerializedName("CalState_InCalDisplay")
    CalStateInCalDisplay(0x87),
    @SerializedName("CalState_HighWedgeTransmitter")
    CalStateHighWedgeTransmitter(0x88),
    @SerializedName("CalState_LowWedgeTransmitter")
    CalStateLowWedgeTransmitter(0x89),
    @SerializedName("CalState_LinearityFitTransmitter")
    CalStateLinearityFitTransmitter(0x8a),
    @SerializedName("CalState_OutOfCalDueToOutlierTransmitter")
    CalStateOutOfCalDueToOutlierTransmitter(0x8b),
    @SerializedName("CalState_HighWedgeDisplay")
    CalStateHighWedgeDisplay(0x8c),
    @SerializedName("CalState_LowWedgeDisplay")
    CalStateLowWedgeDisplay(0x8d),
    @SerializedName("CalState_LinearityFitDisplay")
    CalStateLinearityFitDisplay(0x8e),
    @SerializedName("CalState_SessionNotInProgress")
    CalStateSessionNotInProgress(0x8f);

    /**
     * Set once per constant in the constructor and never changed, so each code is fixed for the
     * life of the enum.
     */
    private final int value;

    AlgorithmState(int state) {
        this.value = state;
    }

    /**
     * Returns the constructor's code, for example 0x0f (15) for SessionExpired and 0x00 for None.
     * It is independent of ordinal(): CalStateStartUp has ordinal 23 but code 0x81.
     */
    public final int getValue() {
        return value;
    }
}
