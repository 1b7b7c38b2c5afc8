/*
 * Holds four int arrays of attribute ids and four index constants into them. The arrays are built
 * once, in the static initializer, when the class is first loaded. The index constants need no
 * class loading, because callers inline them.
 */
package glucose.display;

/**
 * Styled attribute id arrays and their indexes.
 */
public final class ResourceIds {
    /**
     * Holds 18 ids, so only indexes 0 to 17 can be read without ArrayIndexOutOfBoundsException.
     */
    public static final int[] CGM_STATUS_DISPLAY;
    /**
     * Holds 22 ids, so valid indexes are 0 to 21.
     */
    public static final int[] GLUCOSE_COMPASS;
    /**
     * Holds 51 ids, so valid indexes are 0 to 50.
     */
    public static final int[] GlucoseSwimLane;
    /**
     * Holds 13 ids, so valid indexes are 0 to 12.
     */
    public static final int[] WeekSwimLane;
    /**
     * Each index constant is 0, the index of the first entry in its attribute array. Being
     * compile-time constants, they are inlined into callers.
     */
    public static final int CGM_STATUS_DISPLAY_ACTION_BUTTON_TEXT = 0;
    public static final int GLUCOSE_COMPASS_ROTATION = 0;
    public static final int GlucoseSwimLane_colorBandCornerRadius = 0;
    public static final int WeekSwimLane_fridayColor = 0;

    static {
        (new int[1])[0] = 16842931;
        (new int[1])[0] = 16843071;
        (new int[1])[0] = 2130968625;
        // Each array lists its ids in ascending order. Inserting an id before an existing entry
        // shifts that entry's index, so an index constant would then read a different id.
        CGM_STATUS_DISPLAY = new int[]{2130968588, 2130968589, 2130968590, 2130968921, 2130968922, 2130968923, 2130968982, 2130968985,
                2130968988, 2130968989, 2130968990, 2130969285, 2130969286, 2130969287, 2130969415, 2130969422,
                2130969424, 2130969426};
        GLUCOSE_COMPASS = new int[]{2130968630, 2130968726, 2130968731, 2130968735, 2130968742, 2130968746, 2130968843, 2130968844,
                2130968848, 2130968964, 2130968968, 2130968972, 2130968976, 2130969154, 2130969158, 2130969159,
                2130969163, 2130969167, 2130969171, 2130969442, 2130969443, 2130969447};
        GlucoseSwimLane = new int[]{2130968765, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909,
                2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917,
                2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937,
                2130968938, 2130968939, 2130968940, 2130969006, 2130969007, 2130969100, 2130969101, 2130969102,
                2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110,
                2130969141, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152,
                2130969153, 2130969334, 2130969476};
        (new int[1])[0] = 16842948;
        (new int[1])[0] = 2130969278;
        WeekSwimLane = new int[]{2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459,
                2130969460, 2130969461, 2130969462, 2130969463, 2130969464};
    }
}
