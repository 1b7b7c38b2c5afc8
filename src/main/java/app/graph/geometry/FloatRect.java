/*
 * Mutable box of four float sides, used as line padding.
 */
package app.graph.geometry;

public class FloatRect {
    private float right;
    private float left;
    private float top;
    private float bottom;

    public final float getRight() {
        return this.right;
    }

    public final float getLeft() {
        return this.left;
    }

    public final float getTop() {
        return this.top;
    }

    public final float getBottom() {
        return this.bottom;
    }

    /**
     * Each mask bit zeroes one side: 1 for left, 2 for top, 4 for right and 8 for bottom. A mask
     * of 15 gives an all-zero rect, while 0 keeps all four arguments.
     */
    public FloatRect(float left, float top, float right, float bottom, int empty) {
        this((empty & 1) != 0 ? 0.0F : left, (empty & 2) != 0 ? 0.0F : top, (empty & 4) != 0 ? 0.0F : right, (empty & 8) != 0 ? 0.0F : bottom);
    }
    public final void setRight(float value) {
        this.right = value;
    }

    public final void setLeft(float value) {
        this.left = value;
    }

    public final void setTop(float value) {
        this.top = value;
    }

    public final void setBottom(float value) {
        this.bottom = value;
    }

    /**
     * Arguments come in left, top, right, bottom order.
     */
    public FloatRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
