/*
 * Holds the fill and border colors, radius and stroke width for drawing one kind of glucose dot;
 * GlucoseSwimLaneProperties builds one each for high, low, normal and now readings.
 */
package com.fendaria.glucose.presenter;

public class SwimLaneDotAttributes implements Comparable<SwimLaneDotAttributes> {
    private int borderColor;
    private int fillColor;
    private float radius;
    private float strokeWidth;

    public SwimLaneDotAttributes(int fillColor, int borderColor, float radius, float strokeWidth) {
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.radius = radius;
        this.strokeWidth = strokeWidth;
    }

    /**
     * All-zero instance: color 0, which is fully transparent as an Android color int, with no
     * radius or stroke.
     */
    public SwimLaneDotAttributes() {
        this(0, 0, 0.0f, 0.0f);
    }

    public final int getBorderColor() {
        return borderColor;
    }

    public final int getFillColor() {
        return fillColor;
    }

    public final float getRadius() {
        return radius;
    }

    // 0 when all values match, otherwise -1; no ordering is defined.
    @Override
    public int compareTo(SwimLaneDotAttributes other) {
        // Floats are compared with ==, so a radius of 4.0f against 4.0f gives 0, while 4.0f
        // against 4.01f gives -1.
        boolean sameColors = (fillColor == other.fillColor) && (borderColor == other.borderColor);
        boolean sameDimensions = (radius == other.radius) && (strokeWidth == other.strokeWidth);
        return sameColors && sameDimensions ? 0 : -1;
    }

    public final float getStrokeWidth() {
        return strokeWidth;
    }
}
