/*
 * Maps GraphScale ordinals to small case numbers used by switch statements. An ordinal that is
 * never assigned keeps the array default of 0.
 */
package app.sharer;

import app.sdk.GraphScale;

// Ordinal lookup tables for switch statements over GraphScale.
public final class GlucoseRangeSwitchMaps {
    public static final int[] $EnumSwitchMapping$0 = new int[GraphScale.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[GraphScale.Low.ordinal()] = 1;
        $EnumSwitchMapping$0[GraphScale.High.ordinal()] = 2;
        $EnumSwitchMapping$0[GraphScale.NoData.ordinal()] = 3;
        // This second table sets only Low and High, so NoData and any other constant read 0 here.
        $EnumSwitchMapping$1 = new int[GraphScale.values().length];
        $EnumSwitchMapping$1[GraphScale.Low.ordinal()] = 1;
        $EnumSwitchMapping$1[GraphScale.High.ordinal()] = 2;
    }
}
