/*
 * Converts between the follow service's models and the app's own sharing models. A GlucoseRecord
 * becomes a CgmReadingFollow by parsing UTC timestamps and mapping the trend arrow. A
 * SubscriptionAlertSettings becomes SharerSettings by turning delay strings into minutes and sound
 * names into AlarmSound values through alertSoundToStringMap. The reverse path, applyFrom, writes
 * one edited alert back as HH:mm:ss delays and sound strings, so parseMinutes and formatMinutes,
 * and toAlertSound and toAlertSoundString, must stay inverse pairs. Subscription and invitation
 * info map to a SharingStatus and a SharerDescription built through the same settings conversion.
 */
package app.follow.sharing

import app.sdk.BiMap
import app.sdk.GraphScale
import com.fendaria.common.service.core.model.GlucoseRecord
import com.fendaria.common.service.core.model.ShareSubscriberState
import com.fendaria.common.service.core.model.SubscriptionAlertSetting
import com.fendaria.common.service.core.model.SubscriptionAlertSettings
import com.fendaria.common.service.core.model.SubscriptionInfo
import com.fendaria.common.service.core.model.TrendArrow
import com.fendaria.follow.core.model.SubscriptionInvitationInfo
import glucose.model.CgmReading
import glucose.model.EstimatedGlucose
import glucose.model.GlucoseTrend
import glucose.model.SensorEvent
import org.joda.time.format.ISOPeriodFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Parses the record's timestamp and sync strings as UTC, converts the value with toInt(), and
 * wraps the built reading together with the record's txId; a malformed timestamp makes parsing
 * throw.
 */
internal fun GlucoseRecord.toCgmReading(): CgmReadingFollow {
    val timestamp = parseTimestamp(this.timestamp)

    val value = this.value.toInt()

    val trendArrow: TrendArrow = TrendArrow.fromString(this.trendArrow)
    // Both None and NotComputable collapse to GlucoseTrend.None, so the two can't be told apart
    // afterwards; RateOutOfRange maps to OutOfRange.
    val trend = when (trendArrow) {
        TrendArrow.None -> GlucoseTrend.None
        TrendArrow.DoubleUp -> GlucoseTrend.RisingRapidly
        TrendArrow.SingleUp -> GlucoseTrend.Rising
        TrendArrow.FortyFiveUp -> GlucoseTrend.RisingSlowly
        TrendArrow.Flat -> GlucoseTrend.Flat
        TrendArrow.FortyFiveDown -> GlucoseTrend.FallingSlowly
        TrendArrow.SingleDown -> GlucoseTrend.Falling
        TrendArrow.DoubleDown -> GlucoseTrend.FallingRapidly
        TrendArrow.NotComputable -> GlucoseTrend.None
        TrendArrow.RateOutOfRange -> GlucoseTrend.OutOfRange
    }

    // Only the timestamp, value and trend come from the record; the InCalibration state, the
    // predicted value of 0 and the NaN rate are constants.
    val cgmReading = CgmReading.builder().run {
        setTimestamp(timestamp)
        setCgmReadingState(SensorEvent.InCalibration)
        setGlucose(
            EstimatedGlucose.builder().run {
                setEgv(value)
                setPredictedEgv(0)
                setRate(Double.NaN)
                setTrend(trend)
                build()
            }
        )
        build()
    }

    val transmitterTimestamp = this.txId
    // Uses the same parser as the main timestamp, so the sync string must match the same UTC
    // pattern.
    val displayTimestamp = this.sync.let(::parseTimestamp)
    return CgmReadingFollow(
        cgmReading = cgmReading,
        txID = transmitterTimestamp,
        syncTimestamp = displayTimestamp
    )
}

/**
 * Accepts only yyyy-MM-dd'T'HH:mm:ss followed by a literal Z and reads it as UTC; building a new
 * formatter per call means no SimpleDateFormat instance is shared between threads, and unparseable
 * text throws ParseException.
 */
private fun parseTimestamp(timestamp: String): Date {
    return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).also {
        it.timeZone = TimeZone.getTimeZone("UTC")
    }.parse(timestamp)
}

/**
 * Accepts either HH:mm:ss or an ISO-8601 period and returns whole minutes, dropping any leftover
 * seconds.
 */
internal fun String.parseMinutes(): Int {
    return if (':' in this) {
        val tokens = this.split(':')
        // A colon string with other than three parts, such as "10:30", is rejected with
        // IllegalArgumentException.
        if (tokens.size != 3) {
            throw IllegalArgumentException("Expected exactly HH:mm:ss, received $this")
        } else {
            // Any non-numeric part makes toLong() throw NumberFormatException.
            val hours = tokens[0].toLong()
            val minutes = tokens[1].toLong()
            val seconds = tokens[2].toLong()
            // Seconds are truncated, so "01:30:45" gives 60 + 30 + 0 = 90 minutes.
            val minutesFromHours = TimeUnit.HOURS.toMinutes(hours)
            val minutesFromSeconds = TimeUnit.SECONDS.toMinutes(seconds)
            (minutesFromHours + minutes + minutesFromSeconds).toInt()
        }
    } else {
        // Any text without a colon is read as an ISO period, so "PT1H30M" gives 90; a string the
        // Joda parser can't read makes it throw.
        ISOPeriodFormat.standard().parsePeriod(this).toStandardMinutes().minutes.toInt()
    }
}

/**
 * All alert sounds and their string counterparts.
 */
internal val alertSoundToStringMap: BiMap<AlarmSound, String> by lazy {
    // Each string must stay unique, because reverseMap looks sounds up by string.
    BiMap(
        hashMapOf(
            AlarmSound.AlarmClockLong to "alarm_clock_long",
            AlarmSound.AlarmClockShort to "alarm_clock_short",
            AlarmSound.BabyCry to "baby_cry",
            AlarmSound.Beep to "beep",
            AlarmSound.Dinging to "dinging",
            AlarmSound.Dings to "dings",
            AlarmSound.Disconnected to "disconnected",
            AlarmSound.Doorbell to "doorbell",
            AlarmSound.FireAlarm to "fire_alarm",
            AlarmSound.High to "high",
            AlarmSound.HighAttentive to "high_att",
            AlarmSound.LongNoDataAttentive to "long_no_data_att",
            AlarmSound.Low to "low",
            AlarmSound.LowAttentive to "low_att",
            AlarmSound.NoData to "no_data",
            AlarmSound.NoDataAttentive to "no_data_att",
            AlarmSound.QuietBeeps to "quiet_beeps",
            AlarmSound.ShortAlarm to "short_alarm",
            AlarmSound.ShortBeeps1 to "short_beeps1",
            AlarmSound.ShortBeeps2 to "short_beeps2",
            AlarmSound.Siren1 to "siren1",
            AlarmSound.Siren2 to "siren2",
            AlarmSound.TruckSiren to "truck_siren",
            AlarmSound.Tune to "tune",
            AlarmSound.UrgentLow to "urgent_low",
            AlarmSound.UrgentLowAttentive to "urgent_low_att"
        )
    )
}

/**
 * Throws NullPointerException for a sound absent from alertSoundToStringMap, because the lookup is
 * forced with !!.
 */
internal fun AlarmSound.toAlertSoundString(): String {
    return alertSoundToStringMap.forwardMap[this]!!
}

/**
 * Returns null for an unknown string; toSharerSettings then falls back to a default sound for that
 * alert.
 */
internal fun String.toAlertSound(): AlarmSound? {
    return alertSoundToStringMap.reverseMap[this]
}

/**
 * Inverse of the HH:mm:ss branch of parseMinutes, with seconds always zero: 90 becomes "01:30:00".
 */
internal fun Int.formatMinutes(): String {
    val totalMinutes = this
    val hours = totalMinutes / 60
    val minutes = totalMinutes % 60
    return "%02d:%02d:00".format(hours, minutes)
}

/**
 * Each unknown sound string falls back to that alert's own default sound, while a malformed delay
 * string throws from parseMinutes. Units and graph bounds are fixed values rather than read from
 * the receiver.
 */
internal fun SubscriptionAlertSettings.toSharerSettings(trendGraphEnabled: Boolean): SharerSettings {
    val isHighThresholdEnabled = this.highAlert.isEnabled
    val isLowThresholdEnabled = this.lowAlert.isEnabled
    // fixedLowAlert feeds the urgent-low fields, which carry a threshold and sound but no delay.
    val isUrgentLowThresholdEnabled = this.fixedLowAlert.isEnabled
    val isNoDataEnabled = this.noDataAlert.isEnabled

    val highThreshold = this.highAlert.threshold
    val highAlertDelayMinutes = this.highAlert.alarmDelay.parseMinutes()
    val highRepeatAlertDelayMinutes = this.highAlert.realarmDelay.parseMinutes()
    val highAlertSound = this.highAlert.sound.toAlertSound() ?: AlarmSound.High

    val lowThreshold = this.lowAlert.threshold
    val lowAlertDelayMinutes = this.lowAlert.alarmDelay.parseMinutes()
    val lowRepeatAlertDelayMinutes = this.lowAlert.realarmDelay.parseMinutes()
    val lowAlertSound = this.lowAlert.sound.toAlertSound() ?: AlarmSound.Low

    val urgentLowThreshold = this.fixedLowAlert.threshold
    val urgentLowAlertSound = this.fixedLowAlert.sound.toAlertSound() ?: AlarmSound.UrgentLow

    val noDataAlertDelayMinutes = this.noDataAlert.alarmDelay.parseMinutes()
    val noDataAlertSound = this.noDataAlert.sound.toAlertSound() ?: AlarmSound.NoData

    return SharerSettings(
        isHighThresholdEnabled = isHighThresholdEnabled,
        isLowThresholdEnabled = isLowThresholdEnabled,
        isUrgentLowThresholdEnabled = isUrgentLowThresholdEnabled,
        isNoDataEnabled = isNoDataEnabled,
        highThreshold = highThreshold,
        highAlertDelayMinutes = highAlertDelayMinutes,
        highRepeatAlertDelayMinutes = highRepeatAlertDelayMinutes,
        highAlertSound = highAlertSound,
        lowThreshold = lowThreshold,
        lowAlertDelayMinutes = lowAlertDelayMinutes,
        lowRepeatAlertDelayMinutes = lowRepeatAlertDelayMinutes,
        lowAlertSound = lowAlertSound,
        urgentLowThreshold = urgentLowThreshold,
        urgentLowAlertSound = urgentLowAlertSound,
        noDataAlertDelayMinutes = noDataAlertDelayMinutes,
        noDataAlertSound = noDataAlertSound,
        isTrendGraphEnabled = trendGraphEnabled,
        displayGlucoseUnits = defaultUnit,
        graphPlotMax = 400,
        graphPlotMin = 40,
    )
}

/**
 * Alters these alert settings by applying the [changedAlert] from [sharerSettings].
 *
 * @param sharerSettings The newly wanted sharer settings
 * @param changedAlert Which alert is changed
 * @return The changed alert setting
 */
internal fun SubscriptionAlertSettings.applyFrom(
    sharerSettings: SharerSettings,
    changedAlert: GraphScale
): SubscriptionAlertSetting {
    // Each branch mutates the matching alert of this receiver in place via apply and returns that
    // same object, so the receiver holds the change as well; only the High and NoData branches
    // also set alertType.
    return when (changedAlert) {
        GraphScale.FixedLow -> fixedLowAlert.apply {
            isEnabled = sharerSettings.isUrgentLowThresholdEnabled
            // The urgent-low range runs from the constant 39 up to the chosen threshold.
            minValue = 39
            maxValue = sharerSettings.urgentLowThreshold
            sound = sharerSettings.urgentLowAlertSound.toAlertSoundString()
        }

        GraphScale.Low -> lowAlert.apply {
            isEnabled = sharerSettings.isLowThresholdEnabled
            // Same layout as urgent low: constant lower bound 39, the threshold as upper bound.
            minValue = 39
            maxValue = sharerSettings.lowThreshold
            // Delays go back as HH:mm:ss strings, e.g. 15 becomes "00:15:00", which parseMinutes
            // reads back as 15.
            alarmDelay = sharerSettings.lowAlertDelayMinutes.formatMinutes()
            realarmDelay = sharerSettings.lowRepeatAlertDelayMinutes.formatMinutes()
            sound = sharerSettings.lowAlertSound.toAlertSoundString()
        }

        GraphScale.High -> highAlert.apply {
            alertType = SubscriptionAlertSetting.ServerAlertType.High.type
            isEnabled = sharerSettings.isHighThresholdEnabled
            // For the high alert the bounds are flipped: the threshold is the lower bound and the
            // constant 401 the upper.
            minValue = sharerSettings.highThreshold
            maxValue = 401
            alarmDelay = sharerSettings.highAlertDelayMinutes.formatMinutes()
            realarmDelay = sharerSettings.highRepeatAlertDelayMinutes.formatMinutes()
            sound = sharerSettings.highAlertSound.toAlertSoundString()
        }

        // The no-data alert gets no threshold range or repeat delay, only its switch, delay and
        // sound.
        GraphScale.NoData -> noDataAlert.apply {
            alertType = SubscriptionAlertSetting.ServerAlertType.NoData.type
            isEnabled = sharerSettings.isNoDataEnabled
            alarmDelay = sharerSettings.noDataAlertDelayMinutes.formatMinutes()
            sound = sharerSettings.noDataAlertSound.toAlertSoundString()
        }

        GraphScale.GraphHeight -> {
            /* The graph height changes no alert; the no-data alert is returned unchanged. */
            this.noDataAlert
        }
    }
}

/**
 * Only Active, PausedByPublisher and CanceledByPublisher are mapped, and any other state throws
 * IllegalStateException; an Active subscription without a running monitoring session shows as
 * Disconnected.
 */
internal fun SubscriptionInfo.toSharerStatus(): SharingStatus {
    return when (this.state) {
        ShareSubscriberState.Active -> {
            if (this.isMonitoringSessionActive) {
                SharingStatus.Active
            } else {
                SharingStatus.Disconnected
            }
        }

        ShareSubscriberState.PausedByPublisher -> SharingStatus.NotSharing

        ShareSubscriberState.CanceledByPublisher -> SharingStatus.RemovedBySharer

        else -> throw IllegalStateException("Cannot map: $this")
    }
}

/**
 * The invitation id becomes the sharer id and the status is always Active; the trend graph counts
 * as enabled when the permissions value is non-zero.
 */
internal fun SubscriptionInvitationInfo.toSharerDescription(
    invitationId: UUID,
    image: String
): SharerDescription {
    val sharer = Sharer(
        id = invitationId,
        name = this.displayName,
        imagePath = image
    )
    val settings = this.alertSettings
        .toSharerSettings(trendGraphEnabled = this.permissions.isNonZero())
    val sharingStatus = SharingStatus.Active
    return SharerDescription(
        sharer = sharer,
        settings = settings,
        status = sharingStatus
    )
}

/**
 * Turns an Int into a yes/no flag: 0 is false, anything else true.
 */
internal fun Int.isNonZero(): Boolean = this != 0
