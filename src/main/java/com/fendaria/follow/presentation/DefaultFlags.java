/*
 * Holds a false feature-disabled flag and a default alias of it.
 */
package com.fendaria.follow.presentation;

public final class DefaultFlags {

    public static final Boolean FEATURE_DISABLED = false;

    public static final Boolean DEFAULT_FEATURE_DISABLED = FEATURE_DISABLED;

}
