/*
 * Holds the header fields of a post in a mutable data class whose properties map to the
 * capitalized JSON names given by SerializedName. Every parameter has a default, so Kotlin also
 * generates a no-argument constructor that a deserializer can use.
 */
package com.fendaria.bulk.internal.json

import com.google.gson.annotations.SerializedName

/**
 * Contents of a post header.
 */
data class PostHeaderContent(@SerializedName("SequenceNumber") var sequenceNumber: Int = 0,
                                      @SerializedName("TransmitterNumber") var transmitterNumber: String? = null,
                                      @SerializedName("PatientId") var patientId: String? = null,
                                      @SerializedName("SubscriberId") var subscriberId: String? = null,
                                      @SerializedName("Tag") var tag: String? = null,
                                      @SerializedName("ReceiverNumber") var receiverNumber: String? = null,
                                      @SerializedName("SourceStream") var sourceStream: String? = null) {

    /**
     * This replaces the generated data-class toString. It quotes only some fields, so patientId
     * and subscriberId print unquoted, and null values appear as null.
     */
    override fun toString(): String {
        return "PostHeaderContent{" +
                "sequenceNumber=" + sequenceNumber +
                ", transmitterNumber='" + transmitterNumber + '\''.toString() +
                ", patientId=" + patientId +
                ", subscriberId=" + subscriberId +
                ", tag='" + tag + '\''.toString() +
                ", receiverNumber='" + receiverNumber + '\''.toString() +
                ", sourceStream='" + sourceStream + '\''.toString() +
                '}'.toString()
    }
}
