/*
 * Maps each LineStyle ordinal to a switch case number, from 1 to 3; any unlisted style reads 0.
 */
package com.fendaria.follow.presentation.callout;

public final class CalloutLineStyleMap {

    public final static int[] CalloutLineStyles = new int[LineStyle.values().length];

    static {
        CalloutLineStyles[LineStyle.SOLID.ordinal()] = 1;
        CalloutLineStyles[LineStyle.DASHED.ordinal()] = 2;
        CalloutLineStyles[LineStyle.DOTTED.ordinal()] = 3;
    }

}
