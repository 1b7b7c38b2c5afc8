package app.follow.sharer.sharing

import app.follow.sharing.AlarmSound
import app.follow.sharing.alertSoundToStringMap

/**
 * The alert sounds with the raw resource name each one plays.
 */
fun getAlertSoundMap(): AlertSoundMap = AlertSoundMap

object AlertSoundMap {
    fun getMap(): Map<AlarmSound, String> = alertSoundToStringMap.forwardMap
}
