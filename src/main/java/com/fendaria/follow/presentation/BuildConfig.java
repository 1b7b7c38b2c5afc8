package com.fendaria.follow.presentation;

/**
 * Build constants of the presentation module: the feature flags the screens read.
 */
public final class BuildConfig {
    public static final boolean FEATURE_FLAG_URGENT_LOW_BANNER = true;
    public static final boolean FEATURE_FLAG_REMOVE_SHARER_PHOTO = true;
}
