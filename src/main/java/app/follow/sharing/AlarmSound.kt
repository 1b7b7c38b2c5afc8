/*
 * Lists the known alarm sounds and turns stored sound names into constants, accepting both exact
 * constant names and the shortened attentive-variant names.
 */
package app.follow.sharing

enum class AlarmSound {
    UrgentLow,
    UrgentLowAttentive,
    High,
    HighAttentive,
    NoData,
    NoDataAttentive,
    LongNoDataAttentive,
    Low,
    LowAttentive,
    AlarmClockLong,
    AlarmClockShort,
    BabyCry,
    Beep,
    Dinging,
    Dings,
    Disconnected,
    Doorbell,
    FireAlarm,
    QuietBeeps,
    ShortAlarm,
    ShortBeeps1,
    ShortBeeps2,
    Siren1,
    Siren2,
    TruckSiren,
    Tune;

    companion object {
        // Maps abbreviated "Att" names to their enum constants; unknown names fall back to Beep
        fun parse(value: String): AlarmSound {
            // Shortened names are checked first because valueOf would reject a string like
            // "LowAtt", which matches no constant.
            return when (value) {
                "LowAtt" -> LowAttentive
                "HighAtt" -> HighAttentive
                "UrgentLowAtt" -> UrgentLowAttentive
                "NoDataAtt" -> NoDataAttentive
                "LongNoDataAtt" -> LongNoDataAttentive
                else -> try {
                    // valueOf needs the exact, case-sensitive constant name: "Siren1" matches,
                    // while "siren1" throws and ends up as Beep.
                    valueOf(value)
                } catch (e: IllegalArgumentException) {
                    Beep
                }
            }
        }
    }
}
