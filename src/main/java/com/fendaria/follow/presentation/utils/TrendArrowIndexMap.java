/*
 * Builds a lookup from GlucoseTrend to the numbers 1 to 9. A table sized to the enum is filled
 * once, when the class loads, and is read as table[trend.ordinal()]. For example, Flat gives 3,
 * and any constant not listed gives 0.
 */
package com.fendaria.follow.presentation.utils;

import glucose.model.GlucoseTrend;

// Maps each trend arrow to its case index in a switch
public final class TrendArrowIndexMap {
    /**
     * The slot count follows GlucoseTrend.values().length, so every ordinal is in range even if
     * more constants are added.
     */
    public static final int[] $SwitchMap$app$sdk$glucose$Trend$Arrow = new int[GlucoseTrend.values().length];

    static {
        $SwitchMap$app$sdk$glucose$Trend$Arrow[GlucoseTrend.None.ordinal()] = 1;
        $SwitchMap$app$sdk$glucose$Trend$Arrow[GlucoseTrend.OutOfRange.ordinal()] = 2;
        $SwitchMap$app$sdk$glucose$Trend$Arrow[GlucoseTrend.Flat.ordinal()] = 3;
        $SwitchMap$app$sdk$glucose$Trend$Arrow[GlucoseTrend.RisingSlowly.ordinal()] = 4;
        $SwitchMap$app$sdk$glucose$Trend$Arrow[GlucoseTrend.Rising.ordinal()] = 5;
        $SwitchMap$app$sdk$glucose$Trend$Arrow[GlucoseTrend.RisingRapidly.ordinal()] = 6;
        $SwitchMap$app$sdk$glucose$Trend$Arrow[GlucoseTrend.FallingSlowly.ordinal()] = 7;
        $SwitchMap$app$sdk$glucose$Trend$Arrow[GlucoseTrend.Falling.ordinal()] = 8;
        $SwitchMap$app$sdk$glucose$Trend$Arrow[GlucoseTrend.FallingRapidly.ordinal()] = 9;
    }
}
