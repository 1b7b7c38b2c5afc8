package com.fendaria.follow.presentation.callout;

public final class CalloutLineStyleMap {

    /**
     * Indexed by ordinal, with values 1 to 3. Constants that are not assigned read 0.
     */
    public final static int[] CalloutLineStyles = new int[CalloutLineStyle.values().length];

    static {
        CalloutLineStyles[CalloutLineStyle.SOLID.ordinal()] = 1;
        CalloutLineStyles[CalloutLineStyle.DASHED.ordinal()] = 2;
        CalloutLineStyles[CalloutLineStyle.DOTTED.ordinal()] = 3;
    }

}
