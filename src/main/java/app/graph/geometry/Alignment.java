/*
 * Five alignments with single-bit values 1, 2, 4, 8 and 16, plus a lookup that maps an int back to
 * a constant.
 */
package app.graph.geometry;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum Alignment {
    LEFT(1),
    RIGHT(2),
    BOTTOM(4),
    TOP(8),
    CENTER(16);

    private final int value;

    Alignment(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Shared lookup instance; for example, fromValue(8) returns TOP.
     */
    public static final Alignment.AlignmentLookup Companion = new Alignment.AlignmentLookup(null);


    public static final class AlignmentLookup {
        /**
         * Matches only the exact single values. Anything else, including combined bits such as 5
         * (LEFT plus BOTTOM), falls back to LEFT.
         */
        public final Alignment fromValue(int value) {
            Alignment alignment;

            if (value == LEFT.getValue()) {
                alignment = LEFT;
            } else if (value == RIGHT.getValue()) {
                alignment = RIGHT;
            } else if (value == BOTTOM.getValue()) {
                alignment = BOTTOM;
            } else if (value == TOP.getValue()) {
                alignment = TOP;
            } else if (value == CENTER.getValue()) {
                alignment = CENTER;
            } else {
                alignment = LEFT;
            }
            return alignment;
        }
        public AlignmentLookup(DefaultConstructorMarker empty) {
        }
    }
}
