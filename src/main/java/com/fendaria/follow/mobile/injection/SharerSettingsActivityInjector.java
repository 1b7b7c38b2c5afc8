/*
 * Dagger injector contract for SharerSettingsActivity, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.settings.SharerSettingsActivity;

import dagger.android.AndroidInjector;

public interface SharerSettingsActivityInjector extends AndroidInjector<SharerSettingsActivity> {
    abstract class SharerSettingsActivityBuilder extends Builder<SharerSettingsActivity> {
    }
}
