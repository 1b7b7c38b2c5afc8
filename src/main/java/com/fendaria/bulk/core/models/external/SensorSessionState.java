/*
 * Enumerates outcomes of starting, joining and stopping a sensor session, including stale commands
 * and stops caused by transmitter error, end of life, time loss or expiry. Every constant
 * serializes under its exact name, so renaming one changes the written value.
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum SensorSessionState {
    @SerializedName("SessionStartedOnTheDisplay")
    SessionStartedOnTheDisplay,
    @SerializedName("SessionStartedOnTransmitterFromThisDisplay")
    SessionStartedOnTransmitterFromThisDisplay,
    @SerializedName("JoinedSessionOnTransmitter")
    JoinedSessionOnTransmitter,
    @SerializedName("SessionStoppedOnTheDisplay")
    SessionStoppedOnTheDisplay,
    @SerializedName("SessionStoppedOnTransmitterFromThisDisplay")
    SessionStoppedOnTransmitterFromThisDisplay,
    @SerializedName("SessionAlreadyStoppedOnTransmitter")
    SessionAlreadyStoppedOnTransmitter,
    /**
     * ordinal() follows declaration order, so inserting a constant here shifts the ordinals of
     * every later constant.
     */
    @SerializedName("StaleStartCommand")
    StaleStartCommand,
    @SerializedName("StaleStopCommand")
    StaleStopCommand,
    @SerializedName("NoMatchingSessionForStop")
    NoMatchingSessionForStop,
    @SerializedName("SessionStoppedDueToTransmitterError")
    SessionStoppedDueToTransmitterError,
    @SerializedName("SessionStoppedDueToTransmitterEndOfLife")
    SessionStoppedDueToTransmitterEndOfLife,
    @SerializedName("TransmitterInANewerSession")
    TransmitterInANewerSession,
    @SerializedName("SensorShutoffDueToTimeLoss")
    SensorShutoffDueToTimeLoss,
    @SerializedName("SessionExpired")
    SessionExpired
}
