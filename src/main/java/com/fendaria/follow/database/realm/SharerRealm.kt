package com.fendaria.follow.database.realm

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One stored sharer, queried by "id" and sorted by "name". The settings columns are written by
 * SharerMapper.copyFrom and read back position by position by SharerMapper.toSharerSettings, so
 * their names need not match what they hold.
 */
open class SharerRealm : RealmObject() {
    @PrimaryKey
    private var id: String = ""
    private var name: String = ""

    val sharerId: String
        get() = id

    fun storeSharerId(sharerId: String) {
        id = sharerId
    }

    var sharerName: String
        get() = name
        set(value) {
            name = value
        }

    // The image path.
    var sharerKey: String? = null
    // A SharingStatus name.
    var sharerStatus: String = ""
    var notificationsEnabled: Boolean = false

    var alertsEnabled: Boolean = false
    var vibrationEnabled: Boolean = false
    var snoozeEnabled: Boolean = false
    var soundEnabled: Boolean = false
    var lowThreshold: Int = 0
    var highThreshold: Int = 0
    var volume: Int = 0
    var displayBrightness: Int = 0
    var priority: Int = 0
    var snoozeMinutes: Int = 0
    var repeatCount: Int = 0
    var delayMinutes: Int = 0
    var glucoseUnitCode: Int = 0
    var sortOrder: Int = 0
    // AlarmSound and GlucoseUnit names.
    var highAlertSound: String = ""
    var lowAlertSound: String = ""
    var urgentLowAlertSound: String = ""
    var noDataAlertSound: String = ""
    var displayGlucoseUnits: String = ""

    val cgmReadings: RealmList<CgmReadingRealm> = RealmList()
}
