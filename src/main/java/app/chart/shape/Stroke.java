/*
 * Holds a width and a colour fixed at construction, as used by GraphNode's measure fields.
 */
package app.chart.shape;

public class Stroke {
    private float width;
    private int color;

    public final float getWidth() {
        return this.width;
    }

    public final int getColor() {
        return this.color;
    }

    public Stroke(float value1, int value2) {
        this.width = value1;
        this.color = value2;
    }

}
