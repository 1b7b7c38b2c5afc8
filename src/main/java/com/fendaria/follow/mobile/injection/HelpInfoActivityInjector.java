/*
 * Dagger injector contract for HelpInfoActivity, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.dashboard.HelpInfoActivity;

import dagger.android.AndroidInjector;

public interface HelpInfoActivityInjector extends AndroidInjector<HelpInfoActivity> {
    abstract class HelpInfoActivityBuilder extends Builder<HelpInfoActivity> {
    }
}
