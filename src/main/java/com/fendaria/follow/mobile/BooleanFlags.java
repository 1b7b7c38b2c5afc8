/*
 * Holds two shared boxed Boolean constants, one true and one false.
 */
package com.fendaria.follow.mobile;

public final class BooleanFlags {
    
    public static final Boolean ALWAYS_TRUE = true;
    public static final Boolean ALWAYS_FALSE = false;
    
}
