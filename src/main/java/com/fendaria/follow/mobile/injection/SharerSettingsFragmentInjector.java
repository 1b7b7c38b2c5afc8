/*
 * Dagger injector contract for SharerSettingsFragment, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.settings.SharerSettingsFragment;

import dagger.android.AndroidInjector;

public interface SharerSettingsFragmentInjector extends AndroidInjector<SharerSettingsFragment> {
    abstract class SharerSettingsFragmentBuilder extends Builder<SharerSettingsFragment> {
    }
}
