package com.fendaria.follow.mobile;

/**
 * Build constants of the app module. Crashlytics stays off: its stand-in only writes to the
 * device log. IS_STAGING picks the production service settings.
 */
public final class BuildConfig {
    public static final boolean CRASHLYTICS_ENABLED = false;
    public static final boolean IS_STAGING = false;
}
