package com.fendaria.follow.database.realm

import io.realm.RealmObject
import java.util.Date

/**
 * One stored reading of a sharer. The field names do not match what they hold (see
 * SharerRealmStore.addReadings and SharerMapper.toCgmReading, which agree on them): trend holds
 * the egv, sequenceNumber the predicted egv, glucoseValue the rate, readingId the trend name and
 * sourceId the transmitter id. trend and sequenceNumber start as null, which the takeIf checks in
 * addReadings rely on.
 */
open class CgmReadingRealm : RealmObject() {
    lateinit var timestamp: Date
    lateinit var syncTimestamp: Date
    lateinit var cgmReadingState: String
    var trend: Int? = null
    var sequenceNumber: Int? = null
    var glucoseValue: Double? = null
    var readingId: String? = null
    var sourceId: String? = null
}
