package com.fendaria.follow.presentation.utils;

import app.sdk.settings.AlertSounds;

// Maps each alert sound to its case index in a switch
public final class AlarmSoundIndexMap {
    /**
     * Indexed by Sound ordinal and filled when the class loads, so reordering the enum needs no
     * change here. A sound left out stays 0 and matches no case.
     */
    public static final int[] $SwitchMap$app$sdk$settings$AlertSounds$Sound = new int[AlertSounds.Sound.values().length];

    static {
        // These numbers differ from AlarmSoundOrderMap: BabyCry is 1 here but 3 there, and Beep is
        // 26 here but 4 there. A case number only means something with the map it came from.
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.BabyCry.ordinal()] = 1;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.AlarmClockLong.ordinal()] = 2;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.AlarmClockShort.ordinal()] = 3;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Dings.ordinal()] = 4;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Dinging.ordinal()] = 5;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Doorbell.ordinal()] = 6;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.High.ordinal()] = 7;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Low.ordinal()] = 8;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.TruckSiren.ordinal()] = 9;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.UrgentLow.ordinal()] = 10;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Disconnected.ordinal()] = 11;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.FireAlarm.ordinal()] = 12;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.HighAttentive.ordinal()] = 13;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.LongNoDataAttentive.ordinal()] = 14;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.LowAttentive.ordinal()] = 15;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.NoData.ordinal()] = 16;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.NoDataAttentive.ordinal()] = 17;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.QuietBeeps.ordinal()] = 18;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.ShortAlarm.ordinal()] = 19;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.ShortBeeps1.ordinal()] = 20;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.ShortBeeps2.ordinal()] = 21;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Siren1.ordinal()] = 22;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Siren2.ordinal()] = 23;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Tune.ordinal()] = 24;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.UrgentLowAttentive.ordinal()] = 25;
        $SwitchMap$app$sdk$settings$AlertSounds$Sound[AlertSounds.Sound.Beep.ordinal()] = 26;
    }
}
