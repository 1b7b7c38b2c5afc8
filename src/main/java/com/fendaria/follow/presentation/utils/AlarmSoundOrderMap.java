/*
 * Builds a second AlarmSound-to-number table that works like AlarmSoundIndexMap: an array sized to
 * the enum and indexed by ordinal is filled once, when the class loads. Here the 26 numbers follow
 * the constants' names in alphabetical order, from AlarmClockLong at 1 to UrgentLowAttentive at
 * 26. Any constant not listed reads as 0.
 */
package com.fendaria.follow.presentation.utils;

import app.follow.sharing.AlarmSound;

// Maps each alert sound to its case index in a switch
public final class AlarmSoundOrderMap {
    /**
     * Read as table[sound.ordinal()]. For example, Dings sits at position 6 in the alphabetical
     * run, so its slot holds 6, while AlarmSoundIndexMap gives it 4.
     */
    public static final int[] $SwitchMap$app$sdk$settings$AlertSounds$Sound = new int[AlarmSound.values().length];

    static {
        // Entries must stay distinct and in 1 to 26, since each number selects one case.
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.AlarmClockLong.ordinal()] = 1;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.AlarmClockShort.ordinal()] = 2;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.BabyCry.ordinal()] = 3;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.Beep.ordinal()] = 4;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.Dinging.ordinal()] = 5;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.Dings.ordinal()] = 6;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.Disconnected.ordinal()] = 7;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.Doorbell.ordinal()] = 8;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.FireAlarm.ordinal()] = 9;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.High.ordinal()] = 10;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.HighAttentive.ordinal()] = 11;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.LongNoDataAttentive.ordinal()] = 12;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.Low.ordinal()] = 13;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.LowAttentive.ordinal()] = 14;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.NoData.ordinal()] = 15;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.NoDataAttentive.ordinal()] = 16;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.QuietBeeps.ordinal()] = 17;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.ShortAlarm.ordinal()] = 18;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.ShortBeeps1.ordinal()] = 19;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.ShortBeeps2.ordinal()] = 20;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.Siren1.ordinal()] = 21;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.Siren2.ordinal()] = 22;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.TruckSiren.ordinal()] = 23;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.Tune.ordinal()] = 24;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.UrgentLow.ordinal()] = 25;
        // UrgentLowAttentive sorts last and gets 26; in AlarmSoundIndexMap it gets 25.
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlarmSound.UrgentLowAttentive.ordinal()] = 26;
    }
}
