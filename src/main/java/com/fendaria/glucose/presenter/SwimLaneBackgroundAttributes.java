/*
 * Holds the glucose swim lane's background drawing values: the alert, low and normal background
 * colors, the high and low threshold line colors, widths and styles, and a band corner radius.
 * GlucoseSwimLaneProperties fills it from styled attributes. Values are fixed after construction,
 * since only the constructor assigns the private fields and the getters return them unchanged.
 */
package com.fendaria.glucose.presenter;

public class SwimLaneBackgroundAttributes {
    private int alertColor;
    private float cornerRadius;
    private int highThresholdLineColor;
    private ThresholdLineStyle highThresholdLineStyle;
    private float highThresholdLineWidth;
    private int lowBackgroundColor;
    private int lowThresholdLineColor;
    private ThresholdLineStyle lowThresholdLineStyle;
    private float lowThresholdLineWidth;
    private int normalBackgroundColor;

    /**
     * No checks are made: null line styles, negative widths or a zero radius are stored as passed.
     * The parameter order differs from the field order, so callers must follow this signature.
     */
    public SwimLaneBackgroundAttributes(int alertColor,
                                        int lowBackgroundColor,
                                        int normalBackgroundColor,
                                        int highThresholdLineColor,
                                        float highThresholdLineWidth,
                                        int lowThresholdLineColor,
                                        float lowThresholdLineWidth,
                                        float cornerRadius,
                                        ThresholdLineStyle highThresholdLineStyle,
                                        ThresholdLineStyle lowThresholdLineStyle) {

        this.alertColor = alertColor;
        this.lowBackgroundColor = lowBackgroundColor;
        this.normalBackgroundColor = normalBackgroundColor;
        this.highThresholdLineColor = highThresholdLineColor;
        this.highThresholdLineWidth = highThresholdLineWidth;
        this.lowThresholdLineColor = lowThresholdLineColor;
        this.lowThresholdLineWidth = lowThresholdLineWidth;
        this.cornerRadius = cornerRadius;
        this.highThresholdLineStyle = highThresholdLineStyle;
        this.lowThresholdLineStyle = lowThresholdLineStyle;
    }

    /**
     * Returned in whatever unit it was given; GlucoseSwimLaneProperties passes a pixel value from
     * TypedArray.getDimension.
     */
    public final float getCornerRadius() {
        return cornerRadius;
    }

    public final int getAlertColor() {
        return alertColor;
    }

    public final int getHighThresholdLineColor() {
        return highThresholdLineColor;
    }

    /**
     * These style getters return null only if null was passed in, and GlucoseSwimLaneProperties
     * throws before it could pass one.
     */
    public final ThresholdLineStyle getHighThresholdLineStyle() {
        return highThresholdLineStyle;
    }

    public final float getHighThresholdLineWidth() {
        return highThresholdLineWidth;
    }

    public final int getLowBackgroundColor() {
        return lowBackgroundColor;
    }

    public final int getLowThresholdLineColor() {
        return lowThresholdLineColor;
    }

    public final ThresholdLineStyle getLowThresholdLineStyle() {
        return lowThresholdLineStyle;
    }

    public final float getLowThresholdLineWidth() {
        return lowThresholdLineWidth;
    }

    public final int getNormalBackgroundColor() {
        return normalBackgroundColor;
    }
}
