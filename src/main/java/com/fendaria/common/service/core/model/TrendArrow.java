/*
 * Lists ten trend-arrow directions and converts either their exact names or their numbers 0 to 9,
 * in declaration order, into constants. getTrendArrowValue accepts any object, sending strings to
 * fromString and everything else through numeric parsing.
 */
package com.fendaria.common.service.core.model;

public enum TrendArrow {
    None,
    DoubleUp,
    SingleUp,
    FortyFiveUp,
    Flat,
    FortyFiveDown,
    SingleDown,
    DoubleDown,
    NotComputable,
    RateOutOfRange;

    /**
     * Matching is exact and case-sensitive, so "flat" or " Flat" throws IllegalArgumentException;
     * a null text throws NullPointerException from the string switch.
     */
    public static TrendArrow fromString(final String text) {
        switch(text) {
            case "None":
                return TrendArrow.None;
            case "DoubleUp":
                return TrendArrow.DoubleUp;
            case "SingleUp":
                return TrendArrow.SingleUp;
            case "FortyFiveUp":
                return TrendArrow.FortyFiveUp;
            case "Flat":
                return TrendArrow.Flat;
            case "FortyFiveDown":
                return TrendArrow.FortyFiveDown;
            case "SingleDown":
                return TrendArrow.SingleDown;
            case "DoubleDown":
                return TrendArrow.DoubleDown;
            case "NotComputable":
                return TrendArrow.NotComputable;
            case "RateOutOfRange":
                return TrendArrow.RateOutOfRange;
            default:
                throw new IllegalArgumentException(String.format("Unknown TrendArrow string: %s", text));
        }
    }

    public static TrendArrow getTrendArrowValue(Object trendArrow) {
        // The value may be given as a string or as a number.
        if (trendArrow instanceof String) {
            return fromString((String)trendArrow);
        } else {
            try {
                // The value's text is parsed as a double and truncated toward zero. For example,
                // Integer 3 gives FortyFiveUp, 2.9 gives 2 and SingleUp, and -0.5 gives 0 and
                // None. A null argument reaches this line and throws NullPointerException.
                int intVal = Double.valueOf(trendArrow.toString()).intValue();
                switch(intVal) {
                    case 0:
                        return fromString("None");
                    case 1:
                        return fromString("DoubleUp");
                    case 2:
                        return fromString("SingleUp");
                    case 3:
                        return fromString("FortyFiveUp");
                    case 4:
                        return fromString("Flat");
                    case 5:
                        return fromString("FortyFiveDown");
                    case 6:
                        return fromString("SingleDown");
                    case 7:
                        return fromString("DoubleDown");
                    case 8:
                        return fromString("NotComputable");
                    case 9:
                        return fromString("RateOutOfRange");
                    // Numbers outside 0 to 9, such as 10 or -1, map to None.
                    default:
                        return fromString("None");
                }
            } catch (NumberFormatException nfe) {
                return fromString("None");
            }
        }
    }
}
