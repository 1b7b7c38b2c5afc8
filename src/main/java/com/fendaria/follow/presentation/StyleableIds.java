/*
 * Holds a nine-entry table of attribute ids plus a default index of 0. The static block fills the
 * table once, when the class is loaded.
 */
package com.fendaria.follow.presentation;

//region StyleableIds
public final class StyleableIds {

    public final static int[] STYLEABLE_ATTRS;

    public final static int DEFAULT_INDEX = 0;

    //static declaration block
    static {
        // Single-attribute arrays below are built and immediately discarded.
        (new int[1])[0] = 16842931;
        (new int[1])[0] = 16843071;
        (new int[1])[0] = 2130968625;
        // Entries keep a fixed order, so any index into STYLEABLE_ATTRS depends on it, and
        // inserting an entry shifts every later position.
        STYLEABLE_ATTRS = new int[] {
            2130968692,
            2130968844,
            2130968849,
            2130969125,
            2130969133,
            2130969134,
            2130969140,
            2130969393,
            2130969440,
        };
        (new int[1])[0] = 2130968651;
        (new int[1])[0] = 16842948;
        (new int[1])[0] = 2130969278;
        (new int[1])[0] = 2130968981;
        (new int[1])[0] = 2130968654;
        (new int[1])[0] = 16843161;
    }
}
//endregion
