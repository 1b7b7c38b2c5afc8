/*
 * Immutable integer border with value equality over its four sides. The masked constructor zeroes
 * each side whose bit is set, and equals and hashCode make any two all-zero borders
 * interchangeable.
 */
package com.fendaria.graphcontainer.ui;

import app.view.helpers.ViewHelpers;

public final class SquareBorder {
    /**
     * Argument order is left, right, bottom, top, not the left, top, right, bottom order some
     * platform APIs use.
     */
    public SquareBorder(int left, int right, int bottom, int top) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
    }

    public final int getBottom() {
        return this.bottom;
    }

    private int bottom;

    public final int getLeft() {
        return this.left;
    }

    private int left;

    public final int getRight() {
        return this.right;
    }

    private int right;

    public final int getTop() {
        return this.top;
    }

    private int top;

    public SquareBorder() {
        this(0, 0, 0, 0, 15);
    }

    /**
     * Bits: 1 clears left, 2 right, 4 bottom, 8 top. Mask 15 zeroes every side; mask 5 keeps only
     * right and top.
     */
    public SquareBorder(int left, int right, int bottom, int top, int mask) {
        this((mask & 1) != 0 ? 0 : left, (mask & 2) != 0 ? 0 : right, (mask & 4) != 0 ? 0 : bottom, (mask & 8) != 0 ? 0 : top);
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (this != other) {
            // Compares all four sides; an object of any other type is unequal.
            equal = (other instanceof SquareBorder) && this.left == ((SquareBorder) other).left && this.right == ((SquareBorder) other).right && this.bottom == ((SquareBorder) other).bottom && this.top == ((SquareBorder) other).top;
        }

        return equal;
    }

    @Override
    public int hashCode() {
        // Combines the sides with multiplier 31 in equals order, so equal borders hash alike.
        return (((((this.left * 31) + this.right) * 31) + this.bottom) * 31) + this.top;
    }

    @Override
    public String toString() {
        return ViewHelpers.appendIntAndString(ViewHelpers.newBuilderFrom("SquareBorder(left=").append(this.left).append(", right=").append(this.right).append(", bottom=").append(this.bottom).append(", top="), this.top, ")");
    }
}
