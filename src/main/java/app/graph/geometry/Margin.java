/*
 * Declares no fields or methods; it has only constructors that take top, left, bottom and right
 * values.
 */
package app.graph.geometry;

public class Margin {
    /**
     * Sides come in top, left, bottom, right order, unlike FloatRect's left, top, right, bottom.
     */
    public Margin(float top, float left, float bottom, float right) {
    }

    public Margin(float top, float left, float bottom, float right, int empty) {
        // Default-argument bits are read but not applied.
        int topMask = empty & 1;
        int leftMask = empty & 2;
        int bottomMask = empty & 4;
        int rightMask = empty & 8;
    }
}
