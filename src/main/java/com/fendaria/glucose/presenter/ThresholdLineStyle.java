package com.fendaria.glucose.presenter;

/**
 * How a threshold line is drawn. The value is the integer the line style attribute holds.
 */
public enum ThresholdLineStyle {
    Solid(0),
    Dotted(1);

    private final int value;

    ThresholdLineStyle(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Holds fromValue.
     */
    public static final ThresholdLineStyle.StyleLookup Companion = new ThresholdLineStyle.StyleLookup();

    public static final class StyleLookup {
        /**
         * Returns null when no style has this value.
         */
        public final ThresholdLineStyle fromValue(int value) {
            for (ThresholdLineStyle style : ThresholdLineStyle.values()) {
                if (style.getValue() == value) {
                    return style;
                }
            }
            return null;
        }
    }
}
