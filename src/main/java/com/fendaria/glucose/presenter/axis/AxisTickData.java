package com.fendaria.glucose.presenter.axis;

/**
 * One y axis tick: its label, its position in the tick list, its glucose value and where it is
 * drawn (relative x and y).
 */
public class AxisTickData {
    private final String label;
    private final int index;
    private final int value;
    private float x;
    private final float y;

    public AxisTickData(String label, int index, int value, float x, float y) {
        this.label = label;
        this.index = index;
        this.value = value;
        this.x = x;
        this.y = y;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getValue() {
        return this.value;
    }

    public final float getX() {
        return this.x;
    }

    /**
     * Set by the tick mark drawer; getX returns it.
     */
    public final void setTickX(float x) {
        this.x = x;
    }

    public final float getY() {
        return this.y;
    }
}
