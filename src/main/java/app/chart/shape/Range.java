/*
 * Mutable float interval used for node bounds. The constructor mask overrides the arguments: bit 1
 * sets min to 0 and bit 2 sets max to 1000, so (0, 0, 3) yields 0..1000. Nothing checks that min
 * stays below max.
 */
package app.chart.shape;

public class Range {
    private float min;
    private float max;

    public final float getMax() {
        return this.max;
    }

    public final float getMin() {
        return this.min;
    }

    public final void setMax(float value) {
        this.max = value;
    }

    public final void setMin(float  value) {
        this.min = value;
    }

    public Range(float _min, float _max, int empty) {
        this.min = (empty & 1) != 0 ? 0.0F : _min;
        this.max = (empty & 2) != 0 ? 1000.0F : _max;
    }
}
