package app.sharer;

import app.follow.sharer.alert.GlucoseRange;

// Ordinal lookup tables for switch statements over GlucoseRange.
public final class GlucoseRangeSwitchMaps {
    /**
     * Each value is a case label indexed by ordinal. An entry left at 0 matches no case, e.g.
     * NoData in the second map.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[GlucoseRange.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[GlucoseRange.Low.ordinal()] = 1;
        $EnumSwitchMapping$0[GlucoseRange.High.ordinal()] = 2;
        $EnumSwitchMapping$0[GlucoseRange.NoData.ordinal()] = 3;
        $EnumSwitchMapping$1 = new int[GlucoseRange.values().length];
        $EnumSwitchMapping$1[GlucoseRange.Low.ordinal()] = 1;
        $EnumSwitchMapping$1[GlucoseRange.High.ordinal()] = 2;
    }
}
