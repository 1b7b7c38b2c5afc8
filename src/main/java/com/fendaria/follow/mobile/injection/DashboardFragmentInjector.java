/*
 * Dagger injector contract for DashboardFragment, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.dashboard.DashboardFragment;

import dagger.android.AndroidInjector;

public interface DashboardFragmentInjector extends AndroidInjector<DashboardFragment> {
    abstract class DashboardFragmentBuilder extends Builder<DashboardFragment> {
    }
}
