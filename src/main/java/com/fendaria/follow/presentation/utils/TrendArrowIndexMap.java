package com.fendaria.follow.presentation.utils;

import app.sdk.glucose.Trend;

// Maps each trend arrow to its case index in a switch
public final class TrendArrowIndexMap {
    /**
     * Indexed by Arrow ordinal and filled when the class loads. An unlisted arrow keeps 0. The
     * numbers match TrendArrowOrderMap, None 1 through FallingRapidly 9.
     */
    public static final int[] $SwitchMap$app$sdk$glucose$Trend$Arrow = new int[Trend.Arrow.values().length];

    static {
        $SwitchMap$app$sdk$glucose$Trend$Arrow[Trend.Arrow.None.ordinal()] = 1;
        $SwitchMap$app$sdk$glucose$Trend$Arrow[Trend.Arrow.OutOfRange.ordinal()] = 2;
        $SwitchMap$app$sdk$glucose$Trend$Arrow[Trend.Arrow.Flat.ordinal()] = 3;
        $SwitchMap$app$sdk$glucose$Trend$Arrow[Trend.Arrow.RisingSlowly.ordinal()] = 4;
        $SwitchMap$app$sdk$glucose$Trend$Arrow[Trend.Arrow.Rising.ordinal()] = 5;
        $SwitchMap$app$sdk$glucose$Trend$Arrow[Trend.Arrow.RisingRapidly.ordinal()] = 6;
        $SwitchMap$app$sdk$glucose$Trend$Arrow[Trend.Arrow.FallingSlowly.ordinal()] = 7;
        $SwitchMap$app$sdk$glucose$Trend$Arrow[Trend.Arrow.Falling.ordinal()] = 8;
        $SwitchMap$app$sdk$glucose$Trend$Arrow[Trend.Arrow.FallingRapidly.ordinal()] = 9;
    }
}
