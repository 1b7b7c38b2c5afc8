package com.fendaria.follow.presentation.utils;

import app.sdk.settings.AlertSounds;

// Maps each alert sound to its case index in a switch
public final class AlarmSoundOrderMap {
    /**
     * Indexed by Sound ordinal and filled when the class loads, so reordering the enum needs no
     * change here. A sound left out stays 0 and matches no case.
     */
    public static final int[] $SwitchMap$app$sdk$settings$AlertSounds$Sound = new int[AlertSounds.Sound.values().length];

    static {
        // Cases run 1 to 26 in alphabetical order of the sound names. Inserting a sound in that
        // order shifts every later number, so any switch keyed on them must shift too.
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.AlarmClockLong.ordinal()] = 1;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.AlarmClockShort.ordinal()] = 2;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.BabyCry.ordinal()] = 3;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Beep.ordinal()] = 4;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Dinging.ordinal()] = 5;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Dings.ordinal()] = 6;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Disconnected.ordinal()] = 7;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Doorbell.ordinal()] = 8;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.FireAlarm.ordinal()] = 9;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.High.ordinal()] = 10;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.HighAttentive.ordinal()] = 11;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.LongNoDataAttentive.ordinal()] = 12;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Low.ordinal()] = 13;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.LowAttentive.ordinal()] = 14;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.NoData.ordinal()] = 15;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.NoDataAttentive.ordinal()] = 16;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.QuietBeeps.ordinal()] = 17;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.ShortAlarm.ordinal()] = 18;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.ShortBeeps1.ordinal()] = 19;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.ShortBeeps2.ordinal()] = 20;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Siren1.ordinal()] = 21;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Siren2.ordinal()] = 22;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.TruckSiren.ordinal()] = 23;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Tune.ordinal()] = 24;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.UrgentLow.ordinal()] = 25;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.UrgentLowAttentive.ordinal()] = 26;
    }
}
