/*
 * Kinds of BG entry result, from a user entry or a cancelled command to the outcomes reported for
 * values sent to the transmitter. Gson reads and writes each constant by its annotated string, so
 * the Java names, which spell BG as Bg, can change without altering the JSON.
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum BgEntryType {
    @SerializedName("None")
    None,
    @SerializedName("UserEntered")
    UserEntered,
    @SerializedName("CommandCancelled")
    CommandCancelled,
    @SerializedName("SentToTransmitterCalibrationSuccess")
    SentToTransmitterCalibrationSuccess,
    @SerializedName("SentToTransmitterCalibrationError0")
    SentToTransmitterCalibrationError0,
    @SerializedName("SentToTransmitterCalibrationError1")
    SentToTransmitterCalibrationError1,
    @SerializedName("SentToTransmitterCalibrationLinearityFitFailure")
    SentToTransmitterCalibrationLinearityFitFailure,
    @SerializedName("SentToTransmitterOutlierCalibrationFailure")
    SentToTransmitterOutlierCalibrationFailure,
    /**
     * The JSON text is "SentToTransmitterBGOutsideOf40to400Fail"; a string with any other
     * capitalisation, such as the Java name, does not match and Gson reads it as null.
     */
    @SerializedName("SentToTransmitterBGOutsideOf40to400Fail")
    SentToTransmitterBgOutsideOf40to400Fail,
    @SerializedName("SentToTransmitterSecondStartupBGRequired")
    SentToTransmitterSecondStartupBgRequired,
    @SerializedName("SentToTransmitterOutsideOf40to400Pass")
    SentToTransmitterOutsideOf40to400Pass,
    @SerializedName("SentToTransmitterOutlierCalibrationRequest")
    SentToTransmitterOutlierCalibrationRequest,
    @SerializedName("SentToTransmitterBGUnmatched")
    SentToTransmitterBgUnmatched,
    @SerializedName("SentToTransmitterBGOutsideOf20to600")
    SentToTransmitterBgOutsideOf20to600,
    @SerializedName("SentToTransmitterNotInSession")
    SentToTransmitterNotInSession,
    @SerializedName("SentToTransmitterBGTimestampInTheFuture")
    SentToTransmitterBgTimestampInTheFuture,
    @SerializedName("SentToTransmitterBGIsDuplicate")
    SentToTransmitterBgIsDuplicate,
    @SerializedName("SentToTransmitterBGTimestampTooEarly")
    SentToTransmitterBgTimestampTooEarly,
    @SerializedName("SentToTransmitterBGTimestampEarlierThanSessionStartCommandReceived")
    SentToTransmitterBgTimestampEarlierThanSessionStartCommandReceived,
    @SerializedName("SentToTransmitterBGNotInChronologicalOrder")
    SentToTransmitterBgNotInChronologicalOrder,
    /**
     * This is the last constant, but new ones can go anywhere as far as JSON is concerned, since
     * Gson uses names, not positions.
     */
    @SerializedName("SentToTransmitterCalibrationAlreadyDoneWithOtherDevice")
    SentToTransmitterCalibrationAlreadyDoneWithOtherDevice;
}
